/*
 * Checks single game rules without the game loop: where an egg lands in a nest, how nests bounce
 * between their bounds, and how the level manager brings in the next nests. It also checks what
 * each bonus does, that all 30 levels load, and how time is formatted. setUp clears the singleton
 * and sets the screen scale factors from resources before any level or egg code runs.
 */
package egg.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.LevelManager;
import egg.ndroidz.com.objects.Basket;
import egg.ndroidz.com.objects.Bonus;
import egg.ndroidz.com.objects.Egg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Play.reset();
        context = RuntimeEnvironment.getApplication();
        int[] coeffs = context.getResources().getIntArray(R.array.coeff);
        // The resource stores tenths, so a stored 10 gives a factor of 1.0.
        GameManager.heightCoeff = coeffs[0] / 10f;
        GameManager.widthCoeff = coeffs[1] / 10f;
    }

    private static Basket nest(int x, int y, int min, int max, int speed) {
        Basket nest = new Basket();
        nest.setX(x);
        nest.setY(y);
        nest.setMin(min);
        nest.setMax(max);
        nest.setSpeed(speed);
        return nest;
    }

    /** Lets an egg whose centre is at centreX come down into a nest at x 0, width 60. */
    private static int landAt(int centreX) {
        Egg egg = new Egg();
        egg.setWidth(24);
        egg.setHeight(30);
        egg.setFlyingUp(false);
        // Width 24 puts the centre at x + 12. A y of 95 starts the falling egg just above the
        // target nest at y 100, which it reaches from the nest at y 200.
        egg.setX(centreX - 12);
        egg.setY(95);
        int result = egg.eggJump(nest(0, 200, 0, 0, 0), nest(0, 100, 0, 0, 0), 420);
        // Any other result, a miss, is reported as -1.
        return result == GameManager.BASKET_FOUND ? egg.getBasketFoundState() : -1;
    }

    @Test
    public void landingZonesAreGoodGreatAndPerfectFromTheRimToTheCentre() {
        // In the 60 px nest the zones mirror around the centre: 5 and 58 are good, 20 and 40
        // great, and 30 perfect, while 70 lies outside the nest.
        assertEquals(Egg.BASKET_FOUND_GOOD, landAt(5));
        assertEquals(Egg.BASKET_FOUND_GREAT, landAt(20));
        assertEquals(Egg.BASKET_FOUND_PERFECT, landAt(30));
        assertEquals(Egg.BASKET_FOUND_GREAT, landAt(40));
        assertEquals(Egg.BASKET_FOUND_GOOD, landAt(58));
        assertEquals(-1, landAt(70));
    }

    @Test
    public void nestsTurnBackAtMinAndMaxAndHoldStillAtSpeedZero() {
        // From 98 at speed 3 the nest passes 100, stops there and turns, so the next frame brings
        // it to 97. The left case mirrors this from 11 at speed -2.
        Basket right = nest(98, 0, 10, 100, 3);
        right.update();
        assertEquals(100, right.getX());
        right.update();
        assertEquals(97, right.getX());

        Basket left = nest(11, 0, 10, 100, -2);
        left.update();
        assertEquals(10, left.getX());
        left.update();
        assertEquals(12, left.getX());

        Basket still = nest(50, 0, 10, 100, 0);
        still.update();
        assertEquals(50, still.getX());
    }

    @Test
    public void reloadBringsTheNextNestsTwoRowsAboveMiddleAndTopUntilTheLastNest() {
        LevelManager levels = LevelManager.getInstance(context);
        levels.setOffset(0);
        levels.loadLevel(1);
        levels.initLevel();
        // rows is the two row steps from the bottom row up to the top row.
        int rows = LevelManager.BOTTOM - LevelManager.TOP;

        // The egg lands on every second nest, the top one each time, so landings 2, 4 and so on to
        // 18 each bring in two new nests. Nest 20 is the last of 21, so nothing is left to load
        // after it.
        for (int landed = 2; landed < 20; landed += 2) {
            assertTrue(levels.reloadBaskets(landed));
            Basket[] nests = levels.getCurrentBaskets();
            assertEquals(LevelManager.MIDDLE - rows, nests[1].getY());
            assertEquals(LevelManager.TOP - rows, nests[2].getY());
            // the field then scrolls down by two rows, as CLEAN_FIELD does
            for (Basket nest : nests) {
                nest.setY(nest.getY() + rows);
            }
            assertEquals(LevelManager.BOTTOM, nests[0].getY());
        }
        assertFalse(levels.reloadBaskets(20));
    }

    @Test
    public void bonusesActOnceEachByType() {
        LevelManager levels = LevelManager.getInstance(context);
        levels.setLives(2);
        levels.setScore(100);
        GameManager.state = GameManager.STATE_PLAY;

        Bonus life = new Bonus(Bonus.BONUS_LIFE, 0, 0);
        // A second hit on the same life bonus does nothing, so lives go from 2 to 3 only once.
        life.onHit(levels, null, null);
        life.onHit(levels, null, null);
        assertEquals(3, levels.getLives());

        // A score bonus adds 50.
        new Bonus(Bonus.BONUS_SCORE, 0, 0).onHit(levels, null, null);
        assertEquals(150, levels.getScore());

        new Bonus(Bonus.BONUS_LIFE_DECR, 0, 0).onHit(levels, null, null);
        new Bonus(Bonus.BONUS_LIFE_DECR, 0, 0).onHit(levels, null, null);
        assertEquals(1, levels.getLives());
        assertEquals(GameManager.STATE_PLAY, GameManager.state);
        // Losing the last life switches the shared state to game over.
        new Bonus(Bonus.BONUS_LIFE_DECR, 0, 0).onHit(levels, null, null);
        assertEquals(0, levels.getLives());
        assertEquals(GameManager.STATE_GAME_OVER, GameManager.state);
    }

    @Test
    public void everyLevelHasTwentyOneNestsInThreeRowsAndATime() {
        LevelManager levels = LevelManager.getInstance(context);
        int[] seconds = context.getResources().getIntArray(R.array.level_completion_name);
        assertEquals(30, seconds.length);
        for (int level = 1; level <= 30; level++) {
            levels.loadLevel(level);
            levels.initLevel();
            assertEquals("level " + level, 21, levels.getLevelBaskets().size());
            assertTrue("level " + level, LevelManager.TOP < LevelManager.MIDDLE && LevelManager.MIDDLE < LevelManager.BOTTOM);
            assertTrue("level " + level, seconds[level - 1] > 0);
        }
    }

    @Test
    public void timeIsShownAsMinutesAndTwoDigitSeconds() {
        // Formatting time needs no view or holder.
        GameManager game = new GameManager(null, context, null);
        // Milliseconds become whole minutes and seconds, with the seconds padded to two digits.
        // 245000 is 245 s, "4 : 05", and 59999 rounds down to 59 s.
        assertEquals("4 : 05", game.formatTime(245000));
        assertEquals("0 : 59", game.formatTime(59999));
        assertEquals("2 : 00", game.formatTime(120000));
    }
}
