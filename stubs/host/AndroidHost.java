/*
 * Host stand-in, not the game's code: does what Android does to start the game and Robolectric
 * does not. It creates, starts and resumes Main, draws its window (the draw that starts the
 * splash's fade) and runs the main thread until the splash has handed over to the menu.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import egg.ndroidz.com.Main;
import egg.ndroidz.com.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public final class AndroidHost {

    private AndroidHost() {
    }

    /** Starts Main as the launcher does and returns once the splash has finished. */
    public static ActivityController<Main> start() throws InterruptedException {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        finishSplash(controller.get());
        return controller;
    }

    /** Draws the window, as the display would, and runs the main thread until the splash is gone. */
    public static void finishSplash(Activity activity) throws InterruptedException {
        idle();
        drawWindow(activity);
        for (int i = 0; i < 250 && activity.findViewById(R.id.splashView) != null; i++) {
            Thread.sleep(20);
            idle();
        }
        if (activity.findViewById(R.id.splashView) != null) {
            throw new IllegalStateException("the splash did not finish");
        }
    }

    /** One frame of the window, drawn as the display would draw it. */
    public static Bitmap drawWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(frame));
        return frame;
    }

    /** Runs what is due on the main thread (layout, messages). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
