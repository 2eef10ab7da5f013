package egg.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startShowsTheSplashThenTheMenu() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotNull(main.findViewById(R.id.splashView));

        AndroidHost.finishSplash(main);

        for (int id : new int[] {R.id.menu_new_game_btn, R.id.menu_sound_btn, R.id.menu_how_to_play_btn, R.id.menu_buy_ad_tw}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }
}
