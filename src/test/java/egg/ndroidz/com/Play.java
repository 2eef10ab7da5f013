/*
 * Drives the game for tests the way a player would. It clears the LevelManager singleton, opens
 * the game from a menu button and stops the game's own loop, so frames are drawn only when a test
 * calls for them. It also sends taps, times jumps by predicting where the next nest will be, and
 * reads back what the last frame drew. Every helper reads the static GameManager state and the
 * LevelManager singleton, so they act on the game opened last.
 */
package egg.ndroidz.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.LevelManager;
import egg.ndroidz.com.objects.Basket;
import egg.ndroidz.com.objects.Egg;
import egg.ndroidz.com.view.GameView;

import host.AndroidHost;
import host.SurfaceShadow;

import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.time.Duration;

/** Test helper: starts the game from a known state and plays it as a person would. */
final class Play {

    private Play() {
    }

    /** LevelManager is a singleton that would keep an earlier test's context. */
    static void reset() throws Exception {
        // The field is private and static, so it is reached by reflection and set to null.
        Field instance = LevelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps a menu button that opens the game, lets the surface come up and the loading finish. */
    static GameView openGame(Main main, int buttonId) throws InterruptedException {
        main.findViewById(buttonId).performClick();
        // Idling runs the click and the surface setup; one more second of looper time lets the
        // loading finish.
        AndroidHost.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameView gameView = (GameView) main.findViewById(R.id.game_view);
        // the game's own draw loop stops; the test draws each frame itself
        gameView.getGameManager().onDestroy();
        // Gives the stopped loop time to end, so later frames come only from frames and jump.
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
        // Both events share one timestamp and one place, so the view sees an instant tap at that
        // point.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        gameView.dispatchTouchEvent(down);
        gameView.dispatchTouchEvent(up);
    }

    /**
     * Waits, frame by frame, for the moment when the nest above will be over the egg when it
     * comes down (land) or far from it (miss), taps then, and draws the jump to its end.
     */
    static void jump(GameView gameView, boolean land) {
        GameManager game = gameView.getGameManager();
        Egg egg = game.egg;
        for (int i = 0; i < 3000; i++) {
            Basket[] nests = LevelManager.getInstance(gameView.getContext()).getCurrentBaskets();
            // from is the nest now holding the egg. The egg is seated when its y equals that
            // nest's y less a quarter of the egg's height.
            Basket from = nests[GameManager.eggHoldingBasket];
            if (GameManager.state == GameManager.STATE_PLAY && !GameManager.eggIsJumping
                    && egg.getY() == from.getY() - egg.getHeight() / 4) {
                // A copy of the next nest is moved 18 frames ahead, taken as the flight time, so
                // the real nest is left where it is.
                Basket above = new Basket();
                above.setX(nests[GameManager.eggHoldingBasket + 1].getX());
                above.setMin(nests[GameManager.eggHoldingBasket + 1].getMin());
                above.setMax(nests[GameManager.eggHoldingBasket + 1].getMax());
                above.setSpeed(nests[GameManager.eggHoldingBasket + 1].getSpeed());
                for (int f = 0; f < 18; f++) {
                    above.update();
                }
                int centre = egg.getX() + egg.getWidth() / 2;
                // Landing needs the egg centre at least 10 px inside both rims, and a miss needs
                // it more than 5 px outside. For a nest at x 100 of width 60, a landing means 110
                // to 150 and a miss means below 95 or above 165. Moments in between wait for a
                // later frame.
                boolean over = centre >= above.getX() + 10 && centre <= above.getX() + above.getWidth() - 10;
                boolean away = centre < above.getX() - 5 || centre > above.getX() + above.getWidth() + 5;
                if (land ? over : away) {
                    tap(gameView, 1, 1);
                    // Draws up to 200 frames, until the jump has landed or fallen.
                    for (int f = 0; f < 200 && GameManager.eggIsJumping; f++) {
                        game.draw();
                    }
                    return;
                }
            }
            game.draw();
        }
        // 3000 frames passed without a fitting moment.
        throw new AssertionError("no moment to jump came");
    }

    /** What the last frame drew: its bitmaps (with where) and its texts. */
    static String drawn(GameView gameView) {
        SurfaceShadow.Holder holder = (SurfaceShadow.Holder) gameView.getHolder();
        ShadowCanvas canvas = shadowOf(holder.getFrameCanvas());
        // The frame's description lists its bitmaps, then each drawn text goes on its own line,
        // which the countdown pattern in GameTest needs.
        StringBuilder drawn = new StringBuilder(shadowOf(holder.getFrame()).getDescription());
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            drawn.append('\n').append(canvas.getDrawnTextEvent(i).text);
        }
        return drawn.toString();
    }

    static LevelManager levels(Main main) {
        return LevelManager.getInstance(main);
    }

    static int state() {
        return GameManager.state;
    }
}
