package egg.ndroidz.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.LevelManager;
import egg.ndroidz.com.view.GameView;

import host.AndroidHost;

import java.lang.reflect.Field;
import java.time.Duration;

/** Test helper: starts the game from a known state and plays it as a person would. */
final class Play {

    private Play() {
    }

    /** LevelManager is a singleton that would keep an earlier test's context. */
    static void reset() throws Exception {
        Field instance = LevelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps a menu button that opens the game, lets the surface come up and the loading finish. */
    static GameView openGame(Main main, int buttonId) throws InterruptedException {
        main.findViewById(buttonId).performClick();
        AndroidHost.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameView gameView = (GameView) main.findViewById(R.id.game_view);
        // the game's own draw loop stops; the test draws each frame itself
        gameView.getGameManager().onDestroy();
        Thread.sleep(100);
        return gameView;
    }

    static void frames(GameView gameView, int count) {
        for (int i = 0; i < count; i++) {
            gameView.getGameManager().draw();
        }
    }

    /** A tap (down, then up) through Main's touch listener. */
    static void tap(GameView gameView, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        gameView.dispatchTouchEvent(down);
        gameView.dispatchTouchEvent(up);
    }

    static LevelManager levels(Main main) {
        return LevelManager.getInstance(main);
    }

    static int state() {
        return GameManager.state;
    }
}
