/*
 * Host stand-in, not the game's code: plays Android's part for SurfaceView under Robolectric,
 * whose own holder hands out no canvas and never calls the surface callbacks. Here the holder
 * hands out a Canvas over a new Bitmap of the view's size for each frame, keeps the last frame
 * posted, calls surfaceCreated and surfaceChanged when the view is laid out, and surfaceDestroyed
 * when it leaves the window, as Android does.
 * Registered for every run in robolectric.properties.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SurfaceView.class)
public class SurfaceShadow extends ShadowView {

    @RealObject
    private SurfaceView realView;
    private Holder holder;

    @Implementation
    protected void onAttachedToWindow() {
    }

    @Implementation
    protected SurfaceHolder getHolder() {
        if (holder == null) {
            holder = new Holder();
            realView.addOnLayoutChangeListener(holder);
            realView.addOnAttachStateChangeListener(holder);
        }
        return holder;
    }

    public static class Holder implements SurfaceHolder, View.OnLayoutChangeListener,
            View.OnAttachStateChangeListener {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private volatile int width;
        private volatile int height;
        private Bitmap drawing;
        private volatile Bitmap posted;
        private volatile Canvas postedCanvas;

        /** The last frame posted, null before the first one. */
        public Bitmap getFrame() {
            return posted;
        }

        /** The canvas of the last frame posted, null before the first one. */
        public Canvas getFrameCanvas() {
            return postedCanvas;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (right - left <= 0 || bottom - top <= 0 || (width == right - left && height == bottom - top)) {
                return;
            }
            boolean created = width > 0;
            width = right - left;
            height = bottom - top;
            for (Callback callback : callbacks) {
                if (!created) {
                    callback.surfaceCreated(this);
                }
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (width > 0) {
                for (Callback callback : callbacks) {
                    callback.surfaceDestroyed(this);
                }
                width = 0;
                height = 0;
            }
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public Canvas lockCanvas() {
            if (width <= 0) {
                return null;
            }
            drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored and a whole new blank frame is handed out, while
            // Android's holder locks only the region asked for.
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing;
            postedCanvas = canvas;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public Surface getSurface() {
            // Always null in this shadow, while Android's holder returns the view's Surface
            // object.
            return null;
        }

        @Override
        public boolean isCreating() {
            // Always false here, while Android's holder returns true while the surfaceCreated
            // callbacks run.
            return false;
        }

        @Override
        public void setType(int type) {
        }

        /**
         * Ignored, so the surface size follows layout only, while Android would give the surface
         * this fixed size.
         */
        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        /**
         * Ignored, unlike Android, which keeps the screen on while the view is shown.
         */
        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}
