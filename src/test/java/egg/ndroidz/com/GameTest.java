/*
 * Plays the game end to end on Robolectric. Each test opens the game from the menu, either fresh
 * or from saved data, then drives it with taps, keys and frames drawn through Play. It checks the
 * shared GameManager and LevelManager state, the saved data, the sounds played and what the last
 * frame drew. That state is static, so setUp clears the LevelManager singleton first and tearDown
 * stops the game manager.
 */
package egg.ndroidz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.GameSaver;
import egg.ndroidz.com.core.LevelManager;
import egg.ndroidz.com.objects.Basket;
import egg.ndroidz.com.objects.Bonus;
import egg.ndroidz.com.view.GameView;

import host.AndroidHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    // pause menu buttons (menu_button is 160 x 40) on the 320 x 420 game view: centred, 10 px apart
    private static final float PAUSE_X = 160, CONTINUE_Y = 160, SOUND_Y = 210, MENU_Y = 260;

    private GameSaver saver;
    private Main main;
    private GameView game;
    private LevelManager levels;

    @Before
    public void setUp() throws Exception {
        Play.reset();
        saver = new GameSaver(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (game != null) {
            game.getGameManager().onDestroy();
        }
    }

    /**
     * Starts Main, taps the given menu button and keeps the view and the level singleton. The
     * game's own loop is already stopped, so nothing moves until the test draws frames.
     */
    private void open(int button) throws Exception {
        main = AndroidHost.start().get();
        game = Play.openGame(main, button);
        levels = Play.levels(main);
    }

    /**
     * The save is written before the tap, because the continue button opens whatever is saved at
     * that moment.
     */
    private void continueAt(int level, int score, int lives) throws Exception {
        saver.saveData(level, score, lives);
        open(R.id.menu_continue_game_btn);
    }

    private boolean key(int code) {
        return main.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Asks the shadow of the game's sound pool whether the given raw resource was played.
     */
    private boolean played(int sound) {
        return shadowOf(game.getGameManager().getSoundPool()).wasResourcePlayed(sound);
    }

    /**
     * Twenty landings carry the egg from nest 0 to the last of the level's 21 nests, then up to 40
     * frames let the level end. The level-end screens, win and stage clear included, run in
     * STATE_GAME_OVER, as the assert shows.
     */
    private void clearLevel() {
        for (int i = 0; i < 20; i++) {
            Play.jump(game, true);
        }
        for (int f = 0; f < 40 && Play.state() != GameManager.STATE_GAME_OVER; f++) {
            Play.frames(game, 1);
        }
        assertEquals(GameManager.STATE_GAME_OVER, Play.state());
    }

    @Test
    public void loadingShowsItsScreenThenPlaysTheLevelFromItsFile() throws Exception {
        main = AndroidHost.start().get();
        main.findViewById(R.id.menu_new_game_btn).performClick();
        AndroidHost.idle();
        game = (GameView) main.findViewById(R.id.game_view);
        assertEquals(1f, GameManager.heightCoeff, 0f);
        assertEquals(1f, GameManager.widthCoeff, 0f);
        assertEquals(GameManager.STATE_LOADING, Play.state());
        // A real sleep lets the game's own drawing thread put the loading screen on the surface.
        // The looper is not advanced yet, so the state is still loading.
        Thread.sleep(200);
        assertTrue(Play.drawn(game).contains("drawable/stageclear"));

        // Advancing the main looper by one second runs the pending step that finishes loading and
        // switches to play.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(GameManager.STATE_PLAY, Play.state());
        levels = Play.levels(main);
        assertEquals(1, levels.getLevelNum());
        assertEquals(21, levels.getLevelBaskets().size());
        assertEquals(380, LevelManager.BOTTOM);
        assertTrue(levels.getCurrentBaskets()[0].isEggHolder());
        // The eighth egg frame sits at index 7.
        assertTrue(shadowOf(game.getGameManager().getEggBmp().get(7)).getDescription().contains("drawable/egg_08"));
    }

    @Test
    public void tapWithTheNestAboveOverTheEggLandsAndScores() throws Exception {
        open(R.id.menu_new_game_btn);
        Play.frames(game, 3);
        String drawn = Play.drawn(game);
        assertTrue(drawn.contains("drawable/cloud_0"));
        assertTrue(drawn.contains("drawable/lives"));
        // countdown turns the drawn "m : ss" line into seconds, so 148 is "2 : 28". The delta of 2
        // covers real time that passes during startup.
        assertEquals(148, countdown(drawn), 2);
        assertTrue(drawn.contains(main.getString(R.string.score) + " 0"));

        Play.jump(game, true);

        assertEquals(1, GameManager.eggHoldingBasket);
        assertTrue(levels.getCurrentBaskets()[1].isEggHolder());
        // A single landing scores by where the egg hits the nest: 10 for good, 25 for great, 50
        // for perfect. The frame drawn next must show the label that matches.
        assertTrue(Arrays.asList(10, 25, 50).contains(levels.getScore()));
        assertTrue(played(R.raw.swoosh));
        assertTrue(played(R.raw.in_nest));
        Play.frames(game, 1);
        String zone = levels.getScore() == 10 ? "good" : levels.getScore() == 25 ? "great" : "perfect";
        assertTrue(Play.drawn(game).contains("drawable/" + zone + " "));
    }

    @Test
    public void tapWithoutTheNestAboveMissesAndCostsALife() throws Exception {
        open(R.id.menu_new_game_btn);
        // The first jump lands, so the miss below starts from nest 1 with a known life count.
        Play.jump(game, true);
        int lives = levels.getLives();

        Play.jump(game, false);

        assertEquals(lives - 1, levels.getLives());
        assertEquals(1, GameManager.eggHoldingBasket);
        assertTrue(played(R.raw.fall));
        Basket nest = levels.getCurrentBaskets()[1];
        // After a miss the egg is dead until it respawns. This waits up to 200 frames for it to
        // come back, seated a quarter of its height into its nest.
        for (int f = 0; f < 200 && game.getGameManager().egg.isDead(); f++) {
            Play.frames(game, 1);
        }
        assertEquals(nest.getY() - game.getGameManager().egg.getHeight() / 4, game.getGameManager().egg.getY());
    }

    @Test
    public void landingOnTheTopNestScrollsTheNextNestsIn() throws Exception {
        open(R.id.menu_new_game_btn);
        // Two landings reach the third nest, in the top row, which starts scrolling the field.
        Play.jump(game, true);
        Play.jump(game, true);
        assertEquals(GameManager.STATE_CLEAN_FIELD, Play.state());

        for (int f = 0; f < 40 && Play.state() == GameManager.STATE_CLEAN_FIELD; f++) {
            Play.frames(game, 1);
        }

        // After the scroll, level nest 2, the one just landed on, is the bottom nest and the egg
        // holds index 0 again. The next slot holds level nest 3.
        Basket[] nests = levels.getCurrentBaskets();
        assertEquals(GameManager.STATE_PLAY, Play.state());
        assertEquals(0, GameManager.eggHoldingBasket);
        assertEquals(LevelManager.BOTTOM, nests[0].getY());
        assertEquals(LevelManager.MIDDLE, nests[1].getY());
        assertEquals(LevelManager.TOP, nests[2].getY());
        assertEquals(levels.getLevelBaskets().get(2), nests[0]);
        assertEquals(levels.getLevelBaskets().get(3), nests[1]);
    }

    @Test
    public void bonusHitOnTheWayUpGivesALifeWithItsAnimationAndSound() throws Exception {
        open(R.id.menu_new_game_btn);
        Bonus life = levels.getBonuses().get(0);
        assertEquals(Bonus.BONUS_LIFE, life.getType());

        // Four frames let the field settle. The tap then starts a jump that hits the first bonus,
        // a life, on the way up within three frames.
        Play.frames(game, 4);
        Play.tap(game, 1, 1);
        Play.frames(game, 3);

        assertTrue(life.isDead());
        // A new game starts with 10 lives, so 11 means exactly one life was added.
        assertEquals(11, levels.getLives());
        assertTrue(played(R.raw.bonus));
        assertTrue(Play.drawn(game).contains("drawable/pickup_"));
    }

    @Test
    public void levelClearShowsTheTimeBonusSavesTheNextLevelAndATapLoadsIt() throws Exception {
        // The game continues at level 6 with 10 lives. allowed below is level 6's time limit in
        // milliseconds, taken from index 5 because the array is zero-based.
        continueAt(6, 0, 10);
        long start = System.currentTimeMillis();
        clearLevel();
        int score = levels.getScore();
        long allowed = main.getResources().getIntArray(R.array.level_completion_name)[5] * 1000L;

        Play.frames(game, 1);
        String drawn = Play.drawn(game);
        assertTrue(drawn.contains(main.getString(R.string.stage_clear_string)));
        // Pulls the number out of the drawn "Bonus score: n" text.
        int bonus = Integer.parseInt(drawn.replaceAll("(?s).*Bonus score: (\\d+).*", "$1"));
        // The bonus is one point per 100 ms left. It is at most the full limit over 100, and at
        // least the time left when the test began, less one more second of slack, over 100. With
        // 60 s allowed and 20 s used, the bounds are 600 and 390.
        assertTrue(bonus <= allowed / 100 && bonus >= (allowed - (System.currentTimeMillis() - start) - 1000) / 100);
        // Twenty landings score at least 10 each, so the total holds at least 200 on top of the
        // bonus.
        assertTrue(score >= bonus + 200);
        // The next level is saved at once, while the egg frames still belong to level 6's set
        // until the tap loads level 7 and its egg2 set.
        assertEquals(7, saver.getCurrentLevel());
        assertEquals("drawable/egg_01", shadowOf(game.getGameManager().getEggBmp().get(0)).getDescription().replaceAll(".*(drawable/\\w+).*", "$1"));

        Play.tap(game, 1, 1);

        assertEquals(GameManager.STATE_PLAY, Play.state());
        assertEquals(7, levels.getLevelNum());
        // Loading the next level keeps the score.
        assertEquals(score, levels.getScore());
        assertTrue(shadowOf(game.getGameManager().getEggBmp().get(0)).getDescription().contains("drawable/egg2_01"));
    }

    @Test
    public void noLivesLeftEndsTheGameSavesTheHighScoreAndATapReturnsToTheMenu() throws Exception {
        // Level 2 with 500 points and one life: the first miss ends the game, and the loop stops
        // once lives reach 0.
        continueAt(2, 500, 1);
        for (int i = 0; i < 3 && levels.getLives() > 0; i++) {
            Play.jump(game, false);
        }
        assertEquals(GameManager.STATE_GAME_OVER, Play.state());

        Play.frames(game, 1);
        String drawn = Play.drawn(game);
        assertTrue(drawn.contains(main.getString(R.string.game_over_string)));
        assertTrue(drawn.contains(main.getString(R.string.new_high_score_string)));
        // The 500 points become the high score, and the saved level drops back to 1, which hides
        // the continue button.
        assertEquals(500, saver.getHighScore());
        assertEquals(1, saver.getCurrentLevel());

        Play.tap(game, 1, 1);
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));
        assertEquals(View.GONE, main.findViewById(R.id.menu_continue_game_btn).getVisibility());
    }

    @Test
    public void clearingLevelThirtyWinsAndATapReturnsToTheMenu() throws Exception {
        // Clearing level 30, the last, wins. The saved level moves past it to 31, where continue
        // is hidden.
        continueAt(30, 0, 10);
        clearLevel();

        Play.frames(game, 1);
        String drawn = Play.drawn(game);
        assertTrue(drawn.contains(main.getString(R.string.congratulations)));
        assertTrue(drawn.contains(main.getString(R.string.you_won)));
        assertEquals(31, saver.getCurrentLevel());

        Play.tap(game, 1, 1);
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));
        assertEquals(View.GONE, main.findViewById(R.id.menu_continue_game_btn).getVisibility());
    }

    /**
     * Finds the first line shaped "m : ss" in the drawn text and returns it as seconds, so "4 :
     * 05" gives 245. The test fails if no such line was drawn.
     */
    private static int countdown(String drawn) {
        Matcher time = Pattern.compile("(?m)^(\\d+) : (\\d\\d)$").matcher(drawn);
        assertTrue(time.find());
        return Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2));
    }

    @Test
    public void pauseStopsTheNestsAndTheTimerAndItsMenuWorks() throws Exception {
        open(R.id.menu_new_game_btn);
        // before is read while the game runs. After the pause it shows that the paused seconds
        // were not counted.
        Play.frames(game, 2);
        int before = countdown(Play.drawn(game));
        assertTrue(key(KeyEvent.KEYCODE_MENU));
        assertEquals(GameManager.STATE_PAUSE, Play.state());
        Basket nest = levels.getCurrentBaskets()[1];
        int x = nest.getX();
        // Ten frames while paused leave the nest where it was.
        Play.frames(game, 10);
        assertEquals(x, nest.getX());
        String drawn = Play.drawn(game);
        assertTrue(drawn.contains(main.getString(R.string.menu_continue_string)));
        assertTrue(drawn.contains(main.getString(R.string.sound_off_string)));
        assertTrue(drawn.contains(main.getString(R.string.menu_string)));

        // The pause menu's sound button turns sound off, saves that, and then offers the opposite
        // action.
        Play.tap(game, PAUSE_X, SOUND_Y);
        assertFalse(GameManager.soundOn);
        assertFalse(saver.getSoundState());
        Play.frames(game, 1);
        assertTrue(Play.drawn(game).contains(main.getString(R.string.sound_on_string)));

        // Three real seconds pass while paused, yet after continuing the countdown may drop by one
        // second at most.
        Thread.sleep(3000);
        Play.tap(game, PAUSE_X, CONTINUE_Y);
        assertEquals(GameManager.STATE_PLAY, Play.state());
        Play.frames(game, 1);
        assertTrue(before - countdown(Play.drawn(game)) <= 1);
        assertTrue(nest.getX() != x);

        // The back key also pauses during play, and the pause menu's last button leads back to the
        // main menu.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertEquals(GameManager.STATE_PAUSE, Play.state());
        Play.tap(game, PAUSE_X, MENU_Y);
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));
    }

    @Test
    public void soundOffPlaysNoSound() throws Exception {
        // Sound is switched off in the saved data before the game opens, so the game starts with
        // it off.
        saver.setSoundState(false);
        open(R.id.menu_new_game_btn);
        Play.jump(game, true);
        assertFalse(played(R.raw.swoosh));
        assertFalse(played(R.raw.in_nest));
    }

    @Test
    public void theBannerSitsInItsLayoutWithTheKeywords() throws Exception {
        open(R.id.menu_new_game_btn);
        LinearLayout layout = (LinearLayout) main.findViewById(R.id.adview);
        AdView ad = (AdView) layout.getChildAt(0);
        // Either of the two configured unit ids is accepted. The banner's layout must end above
        // the game view's top.
        assertTrue(Arrays.asList("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2").contains(ad.getAdUnitId()));
        assertEquals(new HashSet<>(Arrays.asList("egg", "jump", "nest", "arcade", "game")), ad.getAdRequest().getKeywords());
        assertTrue(game.getTop() >= layout.getBottom());
    }
}
