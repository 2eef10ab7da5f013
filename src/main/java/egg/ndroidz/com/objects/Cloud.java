/*
 * Plain holder for one background cloud's position, width and bitmap index, with one offset shared
 * by every cloud and set through setOffset.
 */
package egg.ndroidz.com.objects;

/**
 * A background cloud: its position, width and the index of its bitmap in the cloud list.
 */
public class Cloud {

	private static int offset;
	private int x;
	private int y;
	private int width;
	private int bitmap;

	public static void setOffset(int offset) {
		Cloud.offset = offset;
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

	public void setWidth(int width) {
		this.width = width;
	}

	public int getBitmap() {
		return bitmap;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}
}
