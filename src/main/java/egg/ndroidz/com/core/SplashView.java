/*
 * A view that shows a bitmap centred on a solid background, fades it in, then notifies a listener.
 * The first onDraw starts a thread running run(), which steps through 30 frames about 66 ms apart.
 * Each frame sets the shared Paint's alpha and posts to the inval handler, so the redraw happens
 * on the thread that built the view. After the last frame it posts to finish, which calls the
 * OnSplashFinish listener. The bitmap and background colour come from attributes 0 and 1 of the
 * SplashView styleable.
 */
package egg.ndroidz.com.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import egg.ndroidz.com.R;

public class SplashView extends View implements Runnable {
    private Bitmap splash;
    private int bgColor = Color.BLACK;
    private Paint splashPaint;
    private boolean running;
    private int index;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplashView);
        // Attribute 0 must be a BitmapDrawable for this cast to succeed.
        splash = ((BitmapDrawable) a.getDrawable(0)).getBitmap();
        bgColor = a.getColor(1, Color.BLACK);
        splashPaint = new Paint();
        // Starts fully transparent, so the first frames show only the background.
        splashPaint.setAlpha(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // running is never cleared, so only one thread is started and the sequence does not
        // replay.
        if (!running) {
            running = true;
            new Thread(this).start();
        }
        canvas.drawColor(bgColor);
        if (splash != null) {
            canvas.drawBitmap(splash, (canvas.getWidth() - splash.getWidth()) / 2, (canvas.getHeight() - splash.getHeight()) / 2, splashPaint);
        }
    }

    /**
     * Created while the view is built, so its messages are handled on that thread's looper.
     */
    Handler inval = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    Handler finish = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The listener must be set before the sequence ends, because it is called here without
            // a check.
            onSplashFinish.onFinish();
        }
    };

    @Override
    public void run() {
        running = true;
        // fade in over frames 5..14, hold until 19, then wait until frame 30
        while (index < 30) {
            if (index >= 5 && index < 15) {
                // Alpha rises 0, 25, ..., 225 over frames 5 to 14 and is then held at 255; the
                // whole run lasts about 30 × 66 ms, roughly 2 s.
                splashPaint.setAlpha((index - 5) * 25 );
            } else if (index >= 15 && index < 20) {
                splashPaint.setAlpha(255);
            }
            inval.sendEmptyMessage(0);
            try {
                Thread.sleep(66);
            } catch (InterruptedException e) {
            }
            ++index;
        }
        // Hides the bitmap again before the listener is notified.
        splashPaint.setAlpha(0);
        finish.sendEmptyMessage(0);
    }

    private OnSplashFinish onSplashFinish;
    public interface OnSplashFinish {
        void onFinish();
    }

    public void setOnSplashFinish(OnSplashFinish onSplashFinish) {
        this.onSplashFinish = onSplashFinish;
    }
}
