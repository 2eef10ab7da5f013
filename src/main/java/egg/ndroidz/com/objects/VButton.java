package egg.ndroidz.com.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * A canvas-drawn touch area with two bitmap layers, each swapped for its pressed image while held,
 * and optional centred text.
 */
public class VButton {

	private OnTouchListener listener;
	protected int x;
	protected int y;
	private int width;
	private int height;
	private String buttonName;
	private Bitmap layer1;
	private Bitmap layer1Pressed;
	private Bitmap layer1Draw;
	private Bitmap layer2;
	private Bitmap layer2Pressed;
	private Bitmap layer2Draw;
	private int layer1OffsetX;
	private int layer1OffsetY;
	private int layer2OffsetX;
	private int layer2OffsetY;
	private boolean button;
	private Paint paint;

	/**
	 * Listener to control or play buttons state.
	 */
	public interface OnTouchListener {
		void onPressed(VButton b);
	}

	/**
	 * Constructor with default position, size and paint.
	 * 
	 * @param buttonName
	 */
	public VButton(String buttonName) {
		// The delegate receives a null paint, so a default is built here. When buttonName is
		// non-null, onDraw needs a paint.
		this(buttonName, 0, 0, 100, 20, null);
		paint = new Paint();
		paint.setTextSize(20);
		paint.setColor(Color.parseColor("#112d56"));
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SERIF);
	}

	/**
	 * Standard constructor with specific x, y, width, height to make a
	 * clickable surface(button).
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public VButton(String buttonName, int x, int y, int width, int height,
			Paint paint) {
		super();
		this.buttonName = buttonName;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.button = true;
		this.paint = paint;
	}

	/**
	 * Drawing procedure of button.
	 * 
	 * @param canvas
	 */
	public void onDraw(Canvas canvas) {
		if (layer1Draw != null) {
			canvas.drawBitmap(layer1Draw, x + layer1OffsetX, y + layer1OffsetY,
					null);
		}
		if (layer2Draw != null) {
			canvas.drawBitmap(layer2Draw, x + layer2OffsetX, y + layer2OffsetY,
					null);
		}
		if (buttonName != null) {
			// Centres the text. With height equal to textSize the vertical term is 0, and the
			// baseline lands at y + textSize - descent.
			canvas.drawText(buttonName, x
					+ layer1OffsetX
					+ (width - paint.measureText(buttonName)) / 2, y
					+ layer1OffsetY + (paint.getTextSize() - paint.descent())
					+ (height - paint.getTextSize()) / 2, paint);
		}
	}

	/**
	 * Should be called in case of touch event.<br>
	 * Procedure is called, if inside clickable rectangle we have touching.
	 * 
	 * @param event
	 * @return true if inside clickable rectangle we had touching.
	 */
	public boolean onTouch(MotionEvent event) {
		// In button mode, DOWN inside notifies the listener, then shows the pressed images. MOVE
		// inside changes nothing and is not consumed. Any other action inside restores the normal
		// images without notifying. Otherwise any action inside notifies, MOVE included, so one
		// gesture can fire many times.
		int eventaction = event.getAction();
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		if (button) {
			// Rect.contains excludes the right and bottom edges, so x + width is outside.
			if (new Rect(x, y, x + width, y + height).contains(touchX, touchY)) {
				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					if (listener != null) {
						listener.onPressed(this);
					}
					onKeyDown();
					return true;
				case MotionEvent.ACTION_MOVE:
					return false;
				default:
					onKeyUp();
					return true;
				}
			} else {
				// Leaving the rectangle mid-gesture releases the pressed look.
				if (eventaction != MotionEvent.ACTION_DOWN) {
					onKeyUp();
				}
				return false;
			}
		} else {
			if (listener != null
					&& (new Rect(x, y, x + width, y + height).contains(touchX, touchY))) {
				listener.onPressed(this);
				return true;
			}
			return false;
		}
	}

	/**
	 * Is called when key up event arised - make images non pressed.
	 */
	public void onKeyUp() {
		// A layer with no normal image keeps whatever it is drawing.
		if (layer1 != null) {
			layer1Draw = layer1;
		}
		if (layer2 != null) {
			layer2Draw = layer2;
		}
	}

	/**
	 * Is called when key down event arised - make images appear pressed.
	 */
	public void onKeyDown() {
		if (layer1Pressed != null) {
			layer1Draw = layer1Pressed;
		}
		if (layer2Pressed != null) {
			layer2Draw = layer2Pressed;
		}
	}

	/**
	 * Places button in the right bottom corner.
	 * 
	 * @param widthCanvas
	 * @param heightCanvas
	 */
	public void setXYRightBottomCorner(int widthCanvas, int heightCanvas) {
		// Uses the current width and height, so set the size first.
		x = widthCanvas - width;
		y = heightCanvas - height;
	}

	/**
	 * Sets listener to the VButton.
	 * 
	 * @param l
	 */
	public void setOnClickListener(OnTouchListener l) {
		listener = l;
	}

	/**
	 * Calls the listener, if one is set.
	 */
	public void dispatchOnClickEvent() {
		if (listener != null) {
			listener.onPressed(this);
		}
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getButtonName() {
		return buttonName;
	}

	/**
	 * Sets button text.
	 * 
	 * @param buttonName
	 */
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	/**
	 * Sets a standard state.
	 * 
	 * @param bitmap
	 */
	public void setLayer1(Bitmap bitmap) {
		// The new image shows immediately, replacing any pressed image being drawn.
		layer1 = bitmap;
		layer1Draw = layer1;
	}

	/**
	 * Sets an overlay standard state.
	 * 
	 * @param bitmap2
	 */
	public void setLayer2(Bitmap bitmap2) {
		layer2 = bitmap2;
		layer2Draw = layer2;
	}

	public int getLayer1OffsetX() {
		return layer1OffsetX;
	}

	public void setLayer1OffsetX(int layer1OffsetX) {
		this.layer1OffsetX = layer1OffsetX;
	}

	public int getLayer1OffsetY() {
		return layer1OffsetY;
	}

	public void setLayer1OffsetY(int layer1OffsetY) {
		this.layer1OffsetY = layer1OffsetY;
	}

	public int getLayer2OffsetX() {
		return layer2OffsetX;
	}

	public void setLayer2OffsetX(int layer2OffsetX) {
		this.layer2OffsetX = layer2OffsetX;
	}

	public int getLayer2OffsetY() {
		return layer2OffsetY;
	}

	public void setLayer2OffsetY(int layer2OffsetY) {
		this.layer2OffsetY = layer2OffsetY;
	}

	public Bitmap getLayer1Pressed() {
		return layer1Pressed;
	}

	/**
	 * Sets a standard pressed state.
	 * 
	 * @param layer1Pressed
	 */
	public void setLayer1Pressed(Bitmap layer1Pressed) {
		this.layer1Pressed = layer1Pressed;
	}

	public Bitmap getLayer2Pressed() {
		return layer2Pressed;
	}

	/**
	 * Sets an overlay pressed state.
	 * 
	 * @param layer2Pressed
	 */
	public void setLayer2Pressed(Bitmap layer2Pressed) {
		this.layer2Pressed = layer2Pressed;
	}

	public Bitmap getLayer1() {
		return layer1;
	}

	public Bitmap getLayer2() {
		return layer2;
	}

	/**
	 * If you set button to false, it will be clickable as any place in rect.
	 * 
	 * @param button
	 */
	public void setButton(boolean button) {
		this.button = button;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

}
