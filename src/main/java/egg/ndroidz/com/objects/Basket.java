/*
 * Holds one nest's position, its horizontal bounds and its speed. update moves it one frame and
 * turns it back at either bound, and readExternal fills it from a level's data stream. The
 * egg-holder flag is only stored here, for other code to set and read.
 */
package egg.ndroidz.com.objects;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A nest that moves sideways between min and max (bounds of its left edge) by speed pixels a
 * frame. Its width is the nest picture's width, so every nest catches the egg over the picture.
 */
public class Basket {

	private static final int NEST_WIDTH = 60; // nest_back.png is 60 px wide

	private int x;
	private int y;
	private int width = NEST_WIDTH;
	private int min;
	private int max;
	private int speed;
	private boolean eggHolder;

	public Basket(){};

	/**
	 * Moves one frame and turns back at min and max. A speed of 0 holds the nest still.
	 */
	public void update(){
		x += speed;
		// The nest is clamped onto the bound it crossed and the sign of speed is turned, so x
		// stays between min and max when min is below max. From x 98 at speed 3 with max 100, it
		// stops on 100 with speed -3, then moves to 97.
		if (x <= min){
			x = min;
			speed = Math.abs(speed);
		} else if (x >= max){
			x = max;
			speed = -Math.abs(speed);
		}
	}

	/**
	 * Reads five ints in this fixed order. Width and eggHolder are not in the record, so width
	 * keeps the nest picture's width. DataInputStream throws an EOFException if the stream ends
	 * before all five ints are read.
	 */
	public void readExternal(DataInputStream in) throws IOException, ClassNotFoundException{
		// x and y first, as Bonus reads its own record, then the bounds and the speed
		x = in.readInt();
		y = in.readInt();
		min = in.readInt();
		max = in.readInt();
		speed = in.readInt();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("basket[").append("x:").append(x).append(" y:").append(y).append(" min:").append(min)
				.append(" max:").append(max).append(" speed:").append(speed).append("]");
		return sb.toString();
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

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public boolean isEggHolder() {
		return eggHolder;
	}

	public void setEggHolder(boolean eggHolder) {
		this.eggHolder = eggHolder;
	}
}
