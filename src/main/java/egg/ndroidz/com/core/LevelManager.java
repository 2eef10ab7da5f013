/*
 * Holds the state of a running level: every basket and bonus read from a raw binary resource, the
 * three baskets on screen, and the player's level, score and lives. loadLevel must run before
 * initLevel. initLevel fills the on-screen window from the first three loaded baskets and stores
 * their y positions in the static BOTTOM, MIDDLE and TOP fields. reloadBaskets then slides that
 * window up the list. The class is a singleton tied to the first Context given to getInstance, and
 * GameSaver reads and writes its score, lives and current level.
 */
package egg.ndroidz.com.core;

import android.content.Context;
import android.util.Log;

import egg.ndroidz.com.R;
import egg.ndroidz.com.objects.Basket;
import egg.ndroidz.com.objects.Bonus;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class LevelManager {
    private ArrayList<Basket> levelBaskets;
    /**
     * Window of on-screen baskets: index 0 is the bottom one, 1 the middle, 2 the top, matching
     * the y values initLevel copies into BOTTOM, MIDDLE and TOP.
     */
    private Basket[] currentBaskets = new Basket[3];
    /**
     * Set by loadLevel to the requested number, whereas currentLevel changes only through
     * setCurrentLevel, for example from GameSaver.loadData.
     */
    private int levelNum;
    private int score;
    private int currentLevel;
    private int lives;
    /**
     * Grows by 2 * (BOTTOM - MIDDLE) on every reloadBaskets call; loadLevel does not reset it.
     */
    private int offset;
    /**
     * Static, so these rows are shared by every caller and hold the values from the most recent
     * initLevel.
     */
    public static int TOP;
    public static int MIDDLE;
    public static int BOTTOM;
    private ArrayList<Bonus> bonuses;
    private Context context;

    private static LevelManager instance = null;

    private LevelManager(Context context) {
        this.context = context;
        offset = 0;
    }

    /**
     * The context is used only on the first call; later arguments are ignored.
     */
    public static LevelManager getInstance(Context context) {
        if (instance == null) {
            instance = new LevelManager(context);
        }
        return instance;
    }

    /**
     * Both lists are replaced before reading, so a read that fails midway leaves them holding only
     * the records read so far. Numbers outside 1 to 30 load the level01 resource, while levelNum
     * still keeps the requested number.
     */
    public void loadLevel(int level) {
        bonuses = new ArrayList<Bonus>();
        levelBaskets = new ArrayList<Basket>();
        levelNum = level;

        InputStream is;

        switch (level) {
            case 1:
                is = context.getResources().openRawResource(R.raw.level01);
                break;
            case 2:
                is = context.getResources().openRawResource(R.raw.level02);
                break;
            case 3:
                is = context.getResources().openRawResource(R.raw.level03);
                break;
            case 4:
                is = context.getResources().openRawResource(R.raw.level04);
                break;
            case 5:
                is = context.getResources().openRawResource(R.raw.level05);
                break;
            case 6:
                is = context.getResources().openRawResource(R.raw.level06);
                break;
            case 7:
                is = context.getResources().openRawResource(R.raw.level07);
                break;
            case 8:
                is = context.getResources().openRawResource(R.raw.level08);
                break;
            case 9:
                is = context.getResources().openRawResource(R.raw.level09);
                break;
            case 10:
                is = context.getResources().openRawResource(R.raw.level10);
                break;
            case 11:
                is = context.getResources().openRawResource(R.raw.level11);
                break;
            case 12:
                is = context.getResources().openRawResource(R.raw.level12);
                break;
            case 13:
                is = context.getResources().openRawResource(R.raw.level13);
                break;
            case 14:
                is = context.getResources().openRawResource(R.raw.level14);
                break;
            case 15:
                is = context.getResources().openRawResource(R.raw.level15);
                break;
            case 16:
                is = context.getResources().openRawResource(R.raw.level16);
                break;
            case 17:
                is = context.getResources().openRawResource(R.raw.level17);
                break;
            case 18:
                is = context.getResources().openRawResource(R.raw.level18);
                break;
            case 19:
                is = context.getResources().openRawResource(R.raw.level19);
                break;
            case 20:
                is = context.getResources().openRawResource(R.raw.level20);
                break;
            case 21:
                is = context.getResources().openRawResource(R.raw.level21);
                break;
            case 22:
                is = context.getResources().openRawResource(R.raw.level22);
                break;
            case 23:
                is = context.getResources().openRawResource(R.raw.level23);
                break;
            case 24:
                is = context.getResources().openRawResource(R.raw.level24);
                break;
            case 25:
                is = context.getResources().openRawResource(R.raw.level25);
                break;
            case 26:
                is = context.getResources().openRawResource(R.raw.level26);
                break;
            case 27:
                is = context.getResources().openRawResource(R.raw.level27);
                break;
            case 28:
                is = context.getResources().openRawResource(R.raw.level28);
                break;
            case 29:
                is = context.getResources().openRawResource(R.raw.level29);
                break;
            case 30:
                is = context.getResources().openRawResource(R.raw.level30);
                break;
            default:
                is = context.getResources().openRawResource(R.raw.level01);
                break;
        }
        // Expected layout: an int basket count, then that many Basket records, then an int bonus
        // count and that many Bonus records. try-with-resources closes the stream.
        try (DataInputStream dis = new DataInputStream(is)) {
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                Basket bas = new Basket();
                bas.readExternal(dis);
                // Scales resource coordinates to the screen: x, min and max by the width
                // coefficient, y by the height coefficient. For example, x 100 with widthCoeff 1.5
                // becomes 150, and the int cast drops any fraction.
                bas.setX((int) (bas.getX() * GameManager.widthCoeff));
                bas.setY((int) (bas.getY() * GameManager.heightCoeff));
                bas.setMin((int) (bas.getMin() * GameManager.widthCoeff));
                bas.setMax((int) (bas.getMax() * GameManager.widthCoeff));
                // Speed doubles whenever the width coefficient differs from exactly 1, whatever
                // its size.
                if (GameManager.widthCoeff != 1) {
                    bas.setSpeed(bas.getSpeed() * 2);
                }
                levelBaskets.add(bas);
                Log.i("dev", bas.toString());
            }
            count = dis.readInt();
            for (int i = 0; i < count; i++) {
                Bonus bon = new Bonus();
                bon.readExternal(dis);
                bon.setX((int) (bon.getX() * GameManager.widthCoeff));
                bon.setY((int) (bon.getY() * GameManager.heightCoeff));
                bonuses.add(bon);
                Log.i("dev", bon.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dev", e.getMessage());
        }
    }

    /**
     * Requires loadLevel to have produced at least three baskets; otherwise levelBaskets.get
     * throws IndexOutOfBoundsException.
     */
    public void initLevel() {
        Log.i("dev", "in init level");
        Log.i("dev", GameManager.heightCoeff + "");
        for (int i = 0; i < 3; ++i) {
            currentBaskets[i] = levelBaskets.get(i);
            if (i == 0) {
                BOTTOM = currentBaskets[0].getY();
            } else if (i == 1) {
                MIDDLE = currentBaskets[1].getY();
            } else if (i == 2) {
                TOP = currentBaskets[2].getY();
            }
        }
        // Only the bottom basket is flagged here; the other two baskets' flags are left as they
        // are.
        currentBaskets[0].setEggHolder(true);
    }

    /**
     * The new middle and top baskets come from positions i+1 and i+2, so the window moves only
     * while i+2 is a valid index. Returns false otherwise, but offset has already grown by then.
     */
    public boolean reloadBaskets(int i) {

        incOffset();

        if (i + 2 < levelBaskets.size()) {
            // the top basket becomes the new bottom one, the next two are shifted into view
            currentBaskets[0] = currentBaskets[2];
            // Tells GameManager that the basket now at index 0 holds the egg.
            GameManager.eggHoldingBasket = 0;
            for (int j = 1; j < 3; ++j) {
                currentBaskets[j] = levelBaskets.get(i + j);
                // Moves the basket by offset minus the BOTTOM-to-TOP gap. With BOTTOM 400, MIDDLE
                // 300 and TOP 200, the first call leaves offset at 200, so y is unchanged; the
                // second call leaves it at 400, so y grows by 200. setY changes the shared Basket
                // object stored in levelBaskets.
                currentBaskets[j].setY(currentBaskets[j].getY() - (BOTTOM - TOP) + offset);
            }
            return true;
        }
        return false;
    }

    public ArrayList<Basket> getLevelBaskets() {
        return levelBaskets;
    }

    public void setLevelBaskets(ArrayList<Basket> levelBaskets) {
        this.levelBaskets = levelBaskets;
    }

    public Basket[] getCurrentBaskets() {
        return currentBaskets;
    }

    public void setCurrentBaskets(Basket[] currentBaskets) {
        this.currentBaskets = currentBaskets;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public int getLives() {
        return lives;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public void decLives() {
        // No lower bound, so lives can go below zero.
        --lives;
    }

    public void incLives() {
        ++lives;
    }

    public ArrayList<Bonus> getBonuses() {
        return bonuses;
    }

    public void setBonuses(ArrayList<Bonus> bonuses) {
        this.bonuses = bonuses;
    }

    public void incOffset() {
        // Reads the static fields, so the step size is meaningful only after initLevel has set
        // them.
        this.offset += (BOTTOM - MIDDLE) * 2;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
