/*
 * Tests Main's menu screens on Robolectric: the full-screen start with its splash and wake lock,
 * the full-version prompt and how each answer is saved, and the new-game and continue buttons
 * against saved progress. It also covers the sound toggle, the tutorial and the back key. Most
 * tests build Main through AndroidHost, which also ends the splash. Saved values are checked
 * through a separate GameSaver on the application context.
 */
package egg.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.GameSaver;
import egg.ndroidz.com.core.LevelManager;

import host.AndroidHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The page that both buy buttons must open, as assertMarketOpened compares.
     */
    private static final String MARKET = "market://details?id=eggfull.ndroidz.com";

    private GameSaver saver;

    @Before
    public void setUp() throws Exception {
        // Clears the LevelManager singleton so one from an earlier test is not reused.
        Play.reset();
        saver = new GameSaver(RuntimeEnvironment.getApplication());
    }

    private static Main start() throws InterruptedException {
        return AndroidHost.start().get();
    }

    private static Button button(Main main, int id) {
        return (Button) main.findViewById(id);
    }

    private static boolean back(Main main) {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Takes the next activity Main started, so the test fails when none was started. It must be a
     * view intent for the full version's page.
     */
    private static void assertMarketOpened(Main main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MARKET, intent.getDataString());
    }

    @Test
    public void startShowsTheSplashThenTheMenu() throws Exception {
        // Main is built directly, not through AndroidHost, so the splash is still up for the first
        // checks.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotNull(main.findViewById(R.id.splashView));

        // Ending the splash swaps its view for the menu.
        AndroidHost.finishSplash(main);

        assertNull(main.findViewById(R.id.splashView));
        for (int id : new int[] {R.id.menu_new_game_btn, R.id.menu_sound_btn, R.id.menu_how_to_play_btn, R.id.menu_buy_ad_tw}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void thirdEntryPromptsAndBuyRecordsItAndOpensTheMarket() throws Exception {
        // Two earlier entries are recorded, so starting Main counts this one as the third. With no
        // status saved yet, the third entry prompts.
        saver.setEnterGameNum(2);
        Main main = start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.would_you_like),
                ((TextView) dialog.findViewById(R.id.full_version_alert_tw)).getText().toString());
        dialog.findViewById(R.id.full_version_alert_btn_buy).performClick();

        assertFalse(dialog.isShowing());
        // Buying records the status, resets the entry count to 0 and opens the full version's
        // page.
        assertEquals(GameSaver.FULL_VERSION_BOUGHT, saver.getFullVersionStatus());
        assertEquals(0, saver.getEnterGameNum());
        assertMarketOpened(main);
    }

    @Test
    public void laterAndNeverRecordTheirChoiceAndResetTheCount() throws Exception {
        Main main = start();
        // Pairs each button with the status it must save.
        int[][] choices = {{R.id.full_version_alert_btn_later, GameSaver.FULL_VERSION_LATER},
                {R.id.full_version_alert_btn_never, GameSaver.FULL_VERSION_NEVER}};
        for (int[] choice : choices) {
            // A non-zero count of 7 makes the reset to 0 visible.
            saver.setEnterGameNum(7);
            main.showAlert("", "");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(choice[0]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(choice[1], saver.getFullVersionStatus());
            assertEquals(0, saver.getEnterGameNum());
        }
        // Neither answer opens any page.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void promptDependsOnStatusAndEntryCount() throws Exception {
        // One activity is paused and resumed for each case. Resuming counts an entry, which is why
        // the count is set one below the entry under test.
        ActivityController<Main> controller = AndroidHost.start();
        int[] statuses = {GameSaver.FULL_VERSION_UNKNOWN, GameSaver.FULL_VERSION_BOUGHT,
                GameSaver.FULL_VERSION_LATER, GameSaver.FULL_VERSION_NEVER};
        int[] entries = {2, 3, 20};
        // Rows follow the statuses and columns the entries 2, 3 and 20. Unknown prompts at the
        // third entry, bought never prompts, later prompts at every entry here, and never prompts
        // only at the twentieth of these. For later at entry 2, row 2 column 0 is true.
        boolean[][] prompts = {{false, true, false}, {false, false, false}, {true, true, true}, {false, false, true}};
        for (int s = 0; s < statuses.length; s++) {
            for (int e = 0; e < entries.length; e++) {
                // Cleared so that a dialog from an earlier case cannot count for this one.
                ShadowAlertDialog.reset();
                saver.setFullVersionStatus(statuses[s]);
                saver.setEnterGameNum(entries[e] - 1);
                controller.pause().resume();
                AndroidHost.finishSplash(controller.get());
                assertEquals("status " + statuses[s] + ", entry " + entries[e], prompts[s][e],
                        ShadowAlertDialog.getLatestAlertDialog() != null);
                // Confirms that the resume counted exactly one entry.
                assertEquals(entries[e], saver.getEnterGameNum());
            }
        }
    }

    @Test
    public void newGameSavesAFreshGameBeforeOpeningIt() throws Exception {
        // A saved game at level 5 shows that starting a new game overwrites it.
        saver.saveData(5, 300, 4);
        Main main = start();
        button(main, R.id.menu_new_game_btn).performClick();

        assertNotNull(main.findViewById(R.id.game_view));
        assertEquals(1, saver.getCurrentLevel());
        // After the saved data is loaded again, the level state shows a fresh game's 0 points and
        // 10 lives.
        saver.loadData();
        LevelManager levels = Play.levels(main);
        assertEquals(0, levels.getScore());
        assertEquals(10, levels.getLives());
    }

    @Test
    public void continueOpensTheGameAtTheSavedLevelScoreAndLives() throws Exception {
        saver.saveData(5, 300, 4);
        Main main = start();
        // The saved level 5 makes continue visible on the menu.
        assertEquals(View.VISIBLE, button(main, R.id.menu_continue_game_btn).getVisibility());

        Play.openGame(main, R.id.menu_continue_game_btn);

        LevelManager levels = Play.levels(main);
        assertEquals(GameManager.STATE_PLAY, Play.state());
        assertEquals(5, levels.getCurrentLevel());
        assertEquals(300, levels.getScore());
        assertEquals(4, levels.getLives());
    }

    @Test
    public void continueIsHiddenAtLevelOneAndPastThirty() throws Exception {
        Main main = start();
        // These are the edges of the visible range: 1 and 31 hide continue, 2 and 30 show it.
        // showMenu reads the saved level again each time.
        int[] levels = {1, 2, 30, 31};
        int[] visibility = {View.GONE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < levels.length; i++) {
            saver.setCurrentLevel(levels[i]);
            main.showMenu();
            assertEquals("level " + levels[i], visibility[i], button(main, R.id.menu_continue_game_btn).getVisibility());
        }
    }

    @Test
    public void soundButtonNamesTheActionFlipsAndSavesTheSound() throws Exception {
        ActivityController<Main> controller = AndroidHost.start();
        Button sound = button(controller.get(), R.id.menu_sound_btn);
        // The button names the action it will take, so with sound on it offers to turn sound off.
        assertEquals(controller.get().getString(R.string.sound_off_string), sound.getText().toString());
        assertTrue(GameManager.soundOn);

        sound.performClick();
        assertEquals(controller.get().getString(R.string.sound_on_string), sound.getText().toString());
        assertFalse(GameManager.soundOn);
        assertFalse(saver.getSoundState());

        controller.pause().stop().destroy();
        // The static flag is forced back on before the restart, so the second start must restore
        // the saved off state by itself.
        GameManager.soundOn = true;
        Main again = start();
        assertEquals(again.getString(R.string.sound_on_string), button(again, R.id.menu_sound_btn).getText().toString());
        assertFalse(GameManager.soundOn);

        // Turning sound back on is saved as well.
        button(again, R.id.menu_sound_btn).performClick();
        assertTrue(GameManager.soundOn);
        assertTrue(saver.getSoundState());
    }

    @Test
    public void howToPlayShowsTheTutorialAndBackReturnsToTheMenu() throws Exception {
        Main main = start();
        button(main, R.id.menu_how_to_play_btn).performClick();
        // The tutorial replaces the menu. Back then brings the menu back instead of finishing
        // Main.
        assertNotNull(main.findViewById(R.id.tutorial_image));
        assertNull(main.findViewById(R.id.menu_new_game_btn));

        back(main);
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));
        assertFalse(main.isFinishing());
    }

    @Test
    public void adFreeButtonOpensTheFullVersionsMarketPage() throws Exception {
        Main main = start();
        // The ad-free button opens the same full version page as buying.
        button(main, R.id.menu_buy_ad_tw).performClick();
        assertMarketOpened(main);
    }

    @Test
    public void backOnTheMenuFinishesAndStopReleasesTheWakeLock() throws Exception {
        ActivityController<Main> controller = AndroidHost.start();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Back on the menu finishes Main. The wake lock is let go once Main is stopped.
        back(controller.get());
        assertTrue(controller.get().isFinishing());

        controller.pause().stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
