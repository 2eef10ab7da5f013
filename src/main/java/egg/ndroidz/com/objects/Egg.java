/*
 * Simulates one egg's hop from a starting basket to a target basket, one frame per eggJump call,
 * with screen y growing downward. While flying up, the egg bounces off the starting basket with a
 * damped upward velocity that eases toward a terminal value. Once its speed turns slightly
 * downward it stops rising and can land. Landing snaps it onto the target basket and grades the
 * hit by horizontal position, and falling past the given height resets it. eggInit is a separate
 * slow drop that brings the egg to rest on the starting basket.
 */
package egg.ndroidz.com.objects;

import egg.ndroidz.com.core.GameManager;

public class Egg {

	private int x, y;
	private int height;
	private int width;
	/**
	 * Fraction of the gap between yVel and termVelocity that is closed each frame during flight.
	 */
	private float acceleration = 0.1f;
	private float fallingAcceleration = 0.0005f;
	private float termVelocity = 20f;
	private float restitution = 0.8f;
	private int ind = 0;
	public boolean flyingUp = true;
	private float yVel = 45.0f;
	private float initVel = 1;
	private boolean dead = true;
	public static final int BASKET_FOUND_GOOD = 0;
	public static final int BASKET_FOUND_GREAT = 1;
	public static final int BASKET_FOUND_PERFECT = 2;
	public static final int BASKET_NOT_FOUND = 3;
	private int basketFoundState = BASKET_NOT_FOUND;

	public boolean isFlyingUp() {
		return flyingUp;
	}

	public void setFlyingUp(boolean flyingUp) {
		this.flyingUp = flyingUp;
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

	/**
	 * Advances one frame and returns a code. OUT_OF_BOUNDS means y reached height: the egg is reset
	 * to flying up. BASKET_FOUND means it landed in the basket: it is snapped there and
	 * basketFoundState is set. STILL_MOVING means normal flight. ind counts frames since the last
	 * reset.
	 */
	public int eggJump(Basket basketInit, Basket basket, int height) {
		ind++;
		if (y >= height) {
			setFlyingUp(true);
			ind = 0;
			return GameManager.OUT_OF_BOUNDS;
		} else if (!isFlyingUp() && (x + getWidth() / 2) >= basket.getX()
				&& (x + getWidth() / 2) <= (basket.getX() + basket.getWidth())
				&& y >= basket.getY() - getHeight() / 3 && y <= basket.getY()) {
			//check if egg goes into good, great or perfect zones of a basket
			int xc = x + getWidth() / 2;
			// Zones for a basket at x 0 with width 120 are greenLeft 24, greenRight 96, yellowLeft
			// 50 and yellowRight 70. A centre xc of 10 is good, 30 is great and 60 is perfect.
			// Shared edges go to the first matching test, so an xc of 24 counts as good.
			int greenLeft = basket.getX() + basket.getWidth() / 5;
			int greenRight = basket.getX() + basket.getWidth() - basket.getWidth() / 5;
			int yellowLeft = basket.getX() + basket.getWidth()/2 - basket.getWidth()/12;
			int yellowRight = basket.getX() + basket.getWidth()/2 + basket.getWidth()/12;
			if ((xc >= basket.getX() && xc <= greenLeft) || (xc >= greenRight && xc <= basket.getX() + basket.getWidth())){
				basketFoundState = BASKET_FOUND_GOOD;
			} else if ((xc >= greenLeft && xc <= yellowLeft) || (xc >= yellowRight && xc <= greenRight)){
				basketFoundState = BASKET_FOUND_GREAT;
			} else if ((xc >= yellowLeft && xc <= yellowRight)){
				basketFoundState = BASKET_FOUND_PERFECT;
			}
			
			int xi = x;
			int yi = y;
			int toX = basket.getX() + basket.getWidth() / 2;
			int toY = basket.getY() - getHeight() / 4;
			// find a length
			int dx = 0;
			int dy = 0;
			if (xi > toX) {
				dx = xi - toX;
			} else {
				dx = toX - xi;
			}
			if (yi > toY) {
				dy = yi - toY;
			} else {
				dy = toY - yi;
			}
			// move into position
			for (int i = 0; i < 5; i++) {
				if (xi > toX) {
					x = x - dx / 5;
				} else {
					x = x + dx / 5;
				}
				if (yi > toY) {
					y = y - dy / 5;
				} else {
					y = y + dy / 5;
				}
			}
			// The final place overrides the stepped approach: the egg is centred horizontally on
			// the basket, with y set a quarter of the egg's height above the basket's y.
			x = basket.getX() + (basket.getWidth() - getWidth()) / 2;
			y = basket.getY() - getHeight() / 4;
			ind = 0;
			return GameManager.BASKET_FOUND;
		} else {
			if (isFlyingUp()
					&& y >= basketInit.getY() - getHeight() / 4) {
				// Bounce off the starting basket: with heightCoeff 1, yVel becomes -45 * 0.8 =
				// -36, an upward speed. Because the basket terms cancel, y is placed half an egg
				// height above the starting basket.
				termVelocity = 20f * GameManager.heightCoeff;
				yVel = 45f * GameManager.heightCoeff;
				// change velocity direction
				yVel = -1 * yVel * restitution;
				y = basket.getY()
						+ (basketInit.getY() - basket.getY() - getHeight() / 2);

			} else if (y < basketInit.getY() - getHeight() / 4) {
				// Eases toward termVelocity: starting from -36 with a terminal value of 20, one
				// frame gives -36 + 56 * 0.1 = -30.4.
				yVel += (termVelocity - yVel) * acceleration;
			}
			// Once the velocity turns just downward, between 0 and 2, the egg stops rising and
			// gets a terminal speed of 40. It then becomes eligible for the landing test.
			if (yVel > 0 && yVel < 2.0f) {
				// stop "bouncing"
				termVelocity = 40f;
				setFlyingUp(false);
			}

			y = (int) (y + yVel);
			return GameManager.STILL_MOVING;
		}
	}
	
	public void eggInit(Basket basketInit){
	    //check if an egg touches a basket

	    if (y < basketInit.getY()-getHeight()/4){
	    	// Speed closes 0.05% of the gap to termVelocity per call, so it goes from 1 to 1.0095
	    	// with a terminal value of 20. The int cast of y + initVel then moves y one pixel per
	    	// call, and reaching the basket line sets the speed to zero.
	    	initVel += (termVelocity-initVel)*fallingAcceleration;
	    } else if (y >= basketInit.getY()-getHeight()/4){
	    	initVel = 0;
	    }
	    y = (int) (y + initVel);
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public int getInd() {
		return ind;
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

	public int getWidth() {
		return width;
	}

	public int getBasketFoundState() {
		return basketFoundState;
	}

	public void setBasketFoundState(int basketFoundState) {
		this.basketFoundState = basketFoundState;
	}

}
