/*
 * Holds a collectible item with a position and a type code, and applies its effect to a
 * LevelManager when hit: one extra life, 50 points, or one life lost. The dead flag lets the
 * effect fire at most once per instance. Position and type can be saved to and restored from a
 * data stream in a fixed order.
 */
package egg.ndroidz.com.objects;

import android.graphics.Canvas;
import android.graphics.Paint;

import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.LevelManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Bonus {

	private int x;
	private int y;
	private boolean dead;
	private int type;
	public final static int BONUS_LIFE = 1;
	public final static int BONUS_SCORE = 2;
	public final static int BONUS_LIFE_DECR = 3;
	
	public Bonus(){};
	
	public Bonus(int type, int x, int y) {
		super();
		this.type = type;
		this.x = x;
		this.y = y;
		this.dead = false;
	}
	
	public void onHit(LevelManager levelMan, Canvas canvas, Paint paintMan){
		// Bonuses already hit are ignored, and an unknown type code leaves dead false and changes
		// nothing.
		if (!dead){
			switch (type) {
			case BONUS_LIFE:
				dead = true;
				levelMan.incLives();
				break;
			case BONUS_SCORE:
				dead = true;
				levelMan.setScore(levelMan.getScore()+50);
				break;
			case BONUS_LIFE_DECR:
				dead = true;
				levelMan.decLives();
				// Game over is set only when lives reach exactly zero after the decrement.
				if (levelMan.getLives()==0)
					GameManager.state=GameManager.STATE_GAME_OVER;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Only x, y and type are written; dead is not saved, so a restored instance keeps its current
	 * flag, false for a new one.
	 */
	public void writeExternal(DataOutputStream out) throws IOException{
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(type);
	}
	
	public void readExternal(DataInputStream in) throws IOException, ClassNotFoundException{
		// same order as writeExternal
		x = in.readInt();
		y = in.readInt();
		type = in.readInt();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("bonus[").append("type:").append(type).append(" x:").append(x).append(" y:").append(y).append("]");
		return sb.toString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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


	public boolean isDead() {
		return dead;
	}


	public void setDead(boolean dead) {
		this.dead = dead;
	}
	

}
