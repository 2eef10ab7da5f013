/*
 * Persists game progress and settings in one SharedPreferences file under fixed keys. Level, score
 * and lives flow between storage and the shared LevelManager singleton: saveData writes them out
 * and loadData pushes them back in. High score, sound state, full-version prompt status and an
 * entry counter are read and written directly. Each constructor call records the new object as the
 * static instance, so getInstance returns null until one has been built. Every write ends with
 * commit, which stores the change synchronously.
 */
package egg.ndroidz.com.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GameSaver {

    private static final String PREFS = "egg.ndroidz.com.core.prefs";
    private static final String LEVEL = "egg.ndroidz.com.core.level";
    private static final String LIVES = "egg.ndroidz.com.core.lives";
    private static final String SCORE = "egg.ndroidz.com.core.score";
    private static final String SOUND_STATE = "egg.ndroidz.com.core.soundState";
    private static final String HIGHSCORE = "egg.ndroidz.com.core.highScore";
    private static final String FULL_VERSION_ALERT_STATUS = "egg.ndroidz.com.core.fullVersionAlertStatus";
    private static final String GAME_ENTER_NUM = "egg.ndroidz.com.core.gameEnterNum";

    /**
     * Status codes stored under FULL_VERSION_ALERT_STATUS; UNKNOWN is what getFullVersionStatus
     * returns when nothing has been stored yet.
     */
    public static final int FULL_VERSION_UNKNOWN = -1;
    public static final int FULL_VERSION_BOUGHT = 0;
    public static final int FULL_VERSION_LATER = 1;
    public static final int FULL_VERSION_NEVER = 2;

    private SharedPreferences gameSave;
    private LevelManager levelManager;
    /**
     * Shared by both saveData overloads, each of which replaces it with a fresh editor before
     * writing.
     */
    private SharedPreferences.Editor editor;

    private static GameSaver instance;

    public GameSaver(Context context) {
        levelManager = LevelManager.getInstance(context);
        instance = this;
        // Mode 0 is Context.MODE_PRIVATE.
        gameSave = context.getSharedPreferences(PREFS, 0);
    }

    public static GameSaver getInstance() {
        return instance;
    }

    public void saveData() {
        editor = gameSave.edit();
        editor.putInt(LEVEL, levelManager.getCurrentLevel());
        editor.putInt(SCORE, levelManager.getScore());
        editor.putInt(LIVES, levelManager.getLives());
        editor.commit();
    }

    /**
     * Writes the given values without touching LevelManager, so a later loadData pushes them into
     * it.
     */
    public void saveData(int level, int score, int lives) {
        editor = gameSave.edit();
        editor.putInt(LEVEL, level);
        editor.putInt(SCORE, score);
        editor.putInt(LIVES, lives);
        editor.commit();
    }

    /**
     * A fresh install loads level 1, score 0 and 10 lives; getCurrentLevel and toString use the
     * same defaults.
     */
    public void loadData() {
        levelManager.setCurrentLevel(gameSave.getInt(LEVEL, 1));
        levelManager.setScore(gameSave.getInt(SCORE, 0));
        levelManager.setLives(gameSave.getInt(LIVES, 10));
    }

    public void saveHighScore() {
        // Stores the current LevelManager score as is; it is not compared with the stored high
        // score first.
        gameSave.edit().putInt(HIGHSCORE, levelManager.getScore()).commit();
    }

    public int getHighScore() {
        // -1 means no high score has been saved, while toString falls back to 0 for the same key.
        return gameSave.getInt(HIGHSCORE, -1);
    }

    public int getCurrentLevel() {
        return gameSave.getInt(LEVEL, 1);
    }

    public void setCurrentLevel(int level) {
        gameSave.edit().putInt(LEVEL, level).commit();
    }

    public void setSoundState(boolean soundState) {
        Log.i("dev", "updating sound state with " + soundState);
        gameSave.edit().putBoolean(SOUND_STATE, soundState).commit();
    }

    public boolean getSoundState() {
        // Sound defaults to on (true) until false has been stored.
        Log.i("dev", "retrieving sound state " + gameSave.getBoolean(SOUND_STATE, true));
        return gameSave.getBoolean(SOUND_STATE, true);
    }

    public void setFullVersionStatus(int status) {
        gameSave.edit().putInt(FULL_VERSION_ALERT_STATUS, status).commit();
    }

    public int getFullVersionStatus() {
        return gameSave.getInt(FULL_VERSION_ALERT_STATUS, FULL_VERSION_UNKNOWN);
    }

    public void setEnterGameNum(int num) {
        gameSave.edit().putInt(GAME_ENTER_NUM, num).commit();
    }

    public int getEnterGameNum() {
        // Returns 0 when the counter has never been set.
        return gameSave.getInt(GAME_ENTER_NUM, 0);
    }

    @Override public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append("[gamesaver]: ")
                .append("level ").append(gameSave.getInt(LEVEL, 1))
                .append(" lives ").append(gameSave.getInt(LIVES, 10))
                .append(" score ").append(gameSave.getInt(SCORE, 0))
                .append(" highscore ").append(gameSave.getInt(HIGHSCORE, 0));
        return tmp.toString();
    }
}
