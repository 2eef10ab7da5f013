/*
 * AndroidHost.start builds, starts and resumes Main and waits out the splash, so the frame
 * drawWindow takes afterwards shows the menu. That bitmap is then written out as a PNG. The test
 * makes no checks of its own and passes unless one of these steps throws.
 */
import android.graphics.Bitmap;

import egg.ndroidz.com.Main;

import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs Main under Robolectric as Android would (AndroidHost plays the host's part)
 * and writes what the screen then shows, the main menu, to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Main main = AndroidHost.start().get();
        Bitmap screen = AndroidHost.drawWindow(main);
        // FileOutputStream creates no folders, so target must already exist. The quality argument
        // of 100 has no effect for PNG, which is lossless.
        try (OutputStream out = new FileOutputStream("target/menu.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main started; the screen shows the menu: target/menu.png");
    }
}
