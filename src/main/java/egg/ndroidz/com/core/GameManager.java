/*
 * Runs an Android egg-jumping game on its own thread, drawing a frame onto a SurfaceHolder canvas
 * about every 20 ms while the UI thread passes in touch and key events. The static state field
 * decides what each frame shows: the loading row, the pause menu, play, the result screen, or the
 * clean-field scroll between basket sets. During play, drawPlay both advances the game and draws
 * it, covering the egg jump, bonus hits, basket movement, score and lives kept in LevelManager.
 * Bitmaps are handed in through setters. After that, init loads saved data through GameSaver,
 * builds the pause menu, loads sounds and per-level time limits, and calls loadLevel.
 */
package egg.ndroidz.com.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import egg.ndroidz.com.R;
import egg.ndroidz.com.objects.Basket;
import egg.ndroidz.com.objects.Bonus;
import egg.ndroidz.com.objects.Cloud;
import egg.ndroidz.com.objects.Egg;
import egg.ndroidz.com.objects.VButton;
import egg.ndroidz.com.view.GameView;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class provides management of business logic. 
 */
public class GameManager extends Thread{
	/*states of a GameManager (GameView can be in one of this states) */
	public static final int STATE_LOADING = 0;
	public static final int STATE_NEW_GAME = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_GAME_OVER = 3;
	public static final int STATE_CLEAN_FIELD = 4;
	public static final int STATE_PLAY = 5;
	
	/*constants describing egg`s position relative to the basket on which it jumps */
	public static final int STILL_MOVING = 0;
	public static final int BASKET_FOUND = 1;			// egg is in the nest
	public static final int OUT_OF_BOUNDS = 2;			// egg is outside nest boundaries
	
	private LevelManager levelManager;	
	private GameSaver gameSaver;		// used to save and load game data and high score
	
	private boolean isRunning;
	private GameView gameView;			// this needs to be passed to GameManager so that it can reload egg pictures 
	private SurfaceHolder surfaceHolder;
	
	public static int screenW, screenH; 		// screen width and height in pixels
	// widthCoeff and heightCoeff depend on screen resolution and they are used to generate correct coordinates
	public static float widthCoeff, heightCoeff; 
	
	public static int state; // current game state, decides what is drawn
	public Egg egg;
	private Cloud clouds[];
	private Basket baskets[], oldBaskets[]; // baskets are falling baskets, old baskets are those that reached top of the screen
	private boolean gameOver;				// true if current level is finished
	private ArrayList<Bonus> bonuses;
	
	private ArrayList<Bitmap> basketBmp, cloudBmp, eggBmp;
	private ArrayList<Bitmap> lifeDecBonusBmp, lifeIncBonusBmp, scoreIncBonusBmp, bonusHitAnimBmp;
	private Bitmap bgBmp, cloudBgBmp, livesBmp, levelCompleteBmp, finalBasketFrontBmp;
	private Bitmap basketHitGood, basketHitGreat, basketHitPerfect;

	private int lifeIncBonusInc = 1, lifeIncBonusIndex = 3;
	private int scoreIncBonusInc = 1, scoreIncBonusIndex = 3;
	private int lifeDecBonusInc = 1, lifeDecBonusIndex = 3;
	private int bonusHitAnimIndex = 10;
	private boolean exitToMainMenu = false; // set when the player should go back to the main menu
	public static boolean eggIsJumping = false;
	public static int eggHoldingBasket = 0, eggHoldingCounter = 0;
	
	private Paint paint, bluePaint, textPaint, goldPaint;
	private Context context;
	private String scoreString, tapToContinueString, gameOverString, newHighScoreString;
	private String stageClearString, soundOffString, soundOnString, congratulationsString, youWonString;
	private long levelStartTime, pauseTime, totalPauseTime, levelTimeCounter;
	private long levelCompletionTime;
	private long[] levelCompletionTimeArray;
	
	private SoundPool soundPool;
	private static int EGG_JUMP_SOUND, LEVEL_CLEAR_SOUND, LEVEL_CLEAR_SOUND_PLAYING;
	private static int EGG_IN_NEST_SOUND, EGG_FALLING_SOUND, BONUS_HIT_SOUND;
	
	private int loadingProgres = 0;
	public static boolean soundOn;
	private VButton[] menuButtons; // pause menu buttons
	private Bitmap vButtonBmp;
	private int[] tempSpeed = null; // used to store basket speed when paused
	private int basketHitStateAnimIndex = 0;
	private int drawLastBasketIndex = 0;
	
	/**
	 * @param surfaceHolder
	 * @param context
	 * @param gameView this MUST be passed to create
	 * object with access to GameView object functions 
	 */
	public GameManager(SurfaceHolder surfaceHolder, Context context, GameView gameView){
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;
		isRunning = false;
		levelManager = LevelManager.getInstance(context);
		gameSaver = GameSaver.getInstance();
		egg = new Egg();
		// All 20 slots are filled by initClouds. Every cloud loop walks the whole array, so
		// initClouds must run before any frame draws clouds.
		clouds = new Cloud[20];
		
		this.context = context;
		scoreString = context.getString(R.string.score);
		tapToContinueString = context.getString(R.string.tap_to_continue_string);
		gameOverString = context.getString(R.string.game_over_string);
		newHighScoreString = context.getString(R.string.new_high_score_string);
		stageClearString = context.getString(R.string.stage_clear_string);
		soundOffString = context.getString(R.string.sound_off_string);
		soundOnString = context.getString(R.string.sound_on_string);
		congratulationsString = context.getString(R.string.congratulations);
		youWonString = context.getString(R.string.you_won);
		
		// Up to five sounds can play at once on the music stream. The jump, landing, fall, bonus
		// and level-clear sounds all share this pool.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
		paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.SERIF);
		paint.setAntiAlias(true);
		
		bluePaint = new Paint();
		bluePaint.setColor(0xff112d56);
		bluePaint.setStrokeWidth(2);
		bluePaint.setStyle(Paint.Style.FILL);
		bluePaint.setTypeface(Typeface.SERIF);
		bluePaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setColor(0xffffffff);
		textPaint.setStrokeWidth(2);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(Typeface.SERIF);
		textPaint.setAntiAlias(true);
		
		goldPaint = new Paint();
		goldPaint.setColor(0xffd2b200);
		goldPaint.setStrokeWidth(2);
		goldPaint.setStyle(Paint.Style.FILL);
		goldPaint.setTypeface(Typeface.SERIF);
		goldPaint.setAntiAlias(true);
		
		baskets = new Basket[3];		// maximum number of baskets visible at a time is 3
		// Holds the two lower baskets copied in drawPlay when the egg's basket reaches
		// LevelManager.TOP. The clean-field state keeps scrolling them down and drawing them while
		// the new set arrives.
		oldBaskets = new Basket[2];
		gameOver = false;
	}
	
	/**
	 * Stores the screen size and starts the drawing thread
	 * @param screenW
	 * @param screenH
	 */
	public void onInit(int screenW, int screenH){
		// These are statics, so every GameManager shares them. The state is set to LOADING before
		// the thread starts, so the first frames show the loading animation.
		GameManager.screenW = screenW;
		GameManager.screenH = screenH;
		GameManager.state = GameManager.STATE_LOADING;
		// A Thread is also a Runnable, so run executes on the newly created thread rather than on
		// this object's own unstarted thread.
		new Thread(this).start(); // start a new thread for drawing
	}
	
	/**
	 * Loads resources, sets up the pause menu and loads the current level
	 */
	public void init(){
		// Saved data must be loaded first, because the sound state read below and the current
		// level used by loadLevel both come from it.
		gameSaver.loadData();
		// Text sizes scale with heightCoeff, which must already hold the screen scale when init
		// runs. If it is still 0, every text is drawn at size 0.
		paint.setTextSize(15 * heightCoeff);
		bluePaint.setTextSize(20 * heightCoeff);
		textPaint.setTextSize(15 * heightCoeff);
		goldPaint.setTextSize(15 * heightCoeff);
		
		vButtonBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_button);
		int vButtonBmpWidth = vButtonBmp.getWidth();
		int vButtonBmpHeight = vButtonBmp.getHeight();
		menuButtons = new VButton[3];
		// The three buttons are centred horizontally and stacked with a 10 px gap. For example,
		// with screenH 480 and a button height of 60, the tops are 140, 210 and 280.
		menuButtons[0] = new VButton(context.getResources().getString(R.string.menu_continue_string), screenW/2 - vButtonBmpWidth/2, 
				 screenH/2 - vButtonBmpHeight/2 - vButtonBmpHeight - 10, vButtonBmpWidth, vButtonBmpHeight, bluePaint);
		soundOn = gameSaver.getSoundState();
		String soundStateString;
		// The label names the action the button will take, so when sound is on it offers to turn
		// sound off.
		if(soundOn) soundStateString = soundOffString; else soundStateString = soundOnString;
		menuButtons[1] = new VButton(soundStateString, screenW/2 - vButtonBmpWidth/2, 
				 screenH/2 - vButtonBmpHeight/2, vButtonBmpWidth, vButtonBmpHeight, bluePaint);
		menuButtons[2] = new VButton(context.getResources().getString(R.string.menu_string), screenW/2 - vButtonBmpWidth/2, 
				 screenH/2 + vButtonBmpHeight/2 + 10, vButtonBmpWidth, vButtonBmpHeight, bluePaint);
		for(int i = 0; i < 3; i++) {
			menuButtons[i].setLayer1(vButtonBmp);
			menuButtons[i].setLayer1OffsetY(-10);
		}
		if(gameSaver.getSoundState()) menuButtons[1].setButtonName(soundOffString); 
		else menuButtons[1].setButtonName(soundOnString);
		
		// initializing click for buttons (what happens when they`re clicked)
		menuButtons[0].setOnClickListener(new VButton.OnTouchListener() {
			// Restores the speeds saved by onKeyDown and adds this pause's length to
			// totalPauseTime, so the level timer leaves out time spent paused.
			public void onPressed(VButton vButton) {
				if(tempSpeed != null) {
					for(int i = 0; i < tempSpeed.length; i++) {
						baskets[i].setSpeed(tempSpeed[i]);
					}
				}
				totalPauseTime += (System.currentTimeMillis() - pauseTime); // counts total pause time
				GameManager.state = GameManager.STATE_PLAY;
			}
		});
		menuButtons[1].setOnClickListener(new VButton.OnTouchListener() {
			// Also puts back the saved speeds, but the state stays PAUSE. Baskets only move
			// through update in drawPlay, so nothing moves until the player continues.
			public void onPressed(VButton vButton) {
				if(tempSpeed != null) {
					for(int i = 0; i < tempSpeed.length; i++) {
						baskets[i].setSpeed(tempSpeed[i]);
					}
				}
				// The toggle is chosen from the label text, compared case-insensitively. The
				// label, soundOn and the saved setting always flip together.
				if((menuButtons[1].getButtonName()).equalsIgnoreCase(soundOffString)) {
					soundOn = false;
					gameSaver.setSoundState(soundOn);
					menuButtons[1].setButtonName(soundOnString);
				} else if(menuButtons[1].getButtonName().equalsIgnoreCase(soundOnString)) {
					soundOn = true;
					gameSaver.setSoundState(soundOn);
					menuButtons[1].setButtonName(soundOffString);
				}
			}
		});
		menuButtons[2].setOnClickListener(new VButton.OnTouchListener() {
			public void onPressed(VButton vButton) {
				// This only raises the flag. The caller reads it through isExitToMainMenu and
				// leaves the game.
				exitToMainMenu = true;
			}
		});
		
		GameManager.state = GameManager.STATE_LOADING;
	
		// sound effects
		EGG_JUMP_SOUND = soundPool.load(context, R.raw.swoosh, 1);
		LEVEL_CLEAR_SOUND = soundPool.load(context, R.raw.stageclear, 1);
		EGG_IN_NEST_SOUND = soundPool.load(context, R.raw.in_nest, 1);
		EGG_FALLING_SOUND = soundPool.load(context, R.raw.fall, 1);
		BONUS_HIT_SOUND = soundPool.load(context, R.raw.bonus, 1);
		
		// The resource array holds one time limit in seconds per level and is converted to
		// milliseconds; for example, 90 becomes 90000. Callers index it with currentLevel - 1.
		int[] tempArr = context.getResources().getIntArray(R.array.level_completion_name);
		levelCompletionTimeArray = new long[tempArr.length];
		for(int i = 0; i < tempArr.length; i++) {
			levelCompletionTimeArray[i] = tempArr[i] * 1000;
		}
		
		loadLevel();
	}
	
	/**
	 * Handles touch event
	 * @param event
	 * @return true if event is handled
	 */
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		
		// Only the finger-down action is acted on. Moves and releases fall through and return
		// false.
		if (action == MotionEvent.ACTION_DOWN)
		{
			if(GameManager.state == GameManager.STATE_PLAY) {
			if (!eggIsJumping)
				if (egg.getY()== ((baskets[eggHoldingBasket].getY())-(egg.getHeight()/4))) {
					playSound(EGG_JUMP_SOUND);
					egg.flyingUp = true;
					eggIsJumping = true;
				}	
			} else if(GameManager.state == GameManager.STATE_GAME_OVER){
				// Stops the level-clear stream ID saved in drawPlay, so the jingle does not carry
				// over into the next level.
				soundPool.stop(LEVEL_CLEAR_SOUND_PLAYING);
				// A level above 30 means the last level has been cleared.
				if(levelManager.getLives() == 0 || levelManager.getCurrentLevel() > 30){
					// user has reached end of the game or he has no lives anymore, so he is kicked to main menu
					exitToMainMenu = true;
					return true;
				} else {
					// loadLevel ends by setting the state to PLAY, so LOADING lasts only while the
					// level is being built.
					GameManager.state = GameManager.STATE_LOADING;
					loadLevel(); // load new level
				}
			} else if(GameManager.state == GameManager.STATE_PAUSE) {
				// The hit test includes the button edges, and the first matching button wins. Only
				// the menu button returns true; a press on continue or sound still returns false.
				if(event.getX() >= menuButtons[0].getX() && event.getX() <= menuButtons[0].getX() + menuButtons[0].getWidth()
						&& event.getY() >= menuButtons[0].getY() && event.getY() <= menuButtons[0].getY() + menuButtons[0].getHeight()) {
					menuButtons[0].onTouch(event);
				} else if(event.getX() >= menuButtons[1].getX() && event.getX() <= menuButtons[1].getX() + menuButtons[1].getWidth()
						&& event.getY() >= menuButtons[1].getY() && event.getY() <= menuButtons[1].getY() + menuButtons[1].getHeight()) {
					menuButtons[1].onTouch(event);
				} else if(event.getX() >= menuButtons[2].getX() && event.getX() <= menuButtons[2].getX() + menuButtons[2].getWidth()
						&& event.getY() >= menuButtons[2].getY() && event.getY() <= menuButtons[2].getY() + menuButtons[2].getHeight()) {
					menuButtons[2].onTouch(event);
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * Handles key down event
	 * @param keyCode
	 * @param event
	 * @return true if event is handled
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Both the menu key and the back key switch between play and pause.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			if(GameManager.state == GameManager.STATE_PLAY) {
				// we shall store each basket's speed and set it to zero
				tempSpeed = new int[baskets.length];
				for(int i = 0; i < baskets.length; i++) {
					tempSpeed[i] = baskets[i].getSpeed();
					baskets[i].setSpeed(0);
				}
				// Marks the start of the pause. The resume paths add the elapsed pause to
				// totalPauseTime.
				pauseTime = System.currentTimeMillis(); 
				GameManager.state = GameManager.STATE_PAUSE;
				return true;
			}else if(GameManager.state == GameManager.STATE_PAUSE) {
				// set all basket` speed to stored values 
				if(tempSpeed != null) {
					for(int i = 0; i < tempSpeed.length; i++) {
						baskets[i].setSpeed(tempSpeed[i]);
					}
				}
				totalPauseTime += (System.currentTimeMillis() - pauseTime);
				GameManager.state = GameManager.STATE_PLAY;
			}
		}
		// Returns true for every key, not only menu and back, so all key presses are consumed
		// here.
		return true;
	}
	
	/**
	 * Called on destroyed event
	 */
	public void onDestroy() {
		this.isRunning = false;
	}
	
	/**
	 * Drawing loop, runs until onDestroy is called
	 */
	public void run(){
		// Each pass draws one frame and then sleeps 20 ms, giving at most about 50 frames per
		// second. An interrupt is ignored; the loop ends only when onDestroy clears isRunning.
		this.isRunning = true;
		while(isRunning){
			this.draw();
			try{
				Thread.sleep(20);
			}catch(InterruptedException e){}
		}
	}
	
	/**
	 * Defines what will be drawn on each draw routine
	 */
	public void draw(){
		Canvas canvas=null;
		try{
			// Any exception thrown while drawing, including a failed lock, is logged and the frame
			// is dropped. The finally block still posts a canvas that was locked.
			canvas=surfaceHolder.lockCanvas();
			
			synchronized (surfaceHolder){
				// Draw the background every frame, except on game over and loading screens
				if(GameManager.state != GameManager.STATE_GAME_OVER && GameManager.state != GameManager.STATE_LOADING)
					canvas.drawBitmap(this.bgBmp, 0, 0, paint);
				switch(GameManager.state){
					case STATE_LOADING:
						loadingAnimation(canvas);
						break;
					case STATE_NEW_GAME:
						break;
					case STATE_PAUSE:
						drawPause(canvas);
						break;
					case STATE_GAME_OVER:
						// The cloud panel is centred on the screen. Text starts 2.2 text heights
						// below its top edge, and each further line sits 1.5 text heights lower.
						int startX = (screenW - this.cloudBgBmp.getWidth()) / 2;
						int startY = (screenH - this.cloudBgBmp.getHeight()) / 2;
						canvas.drawBitmap(this.bgBmp, 0, 0, paint);
						canvas.drawBitmap(this.cloudBgBmp, startX, startY, paint);
						startY += paint.getTextSize() * 2.2f;
						/* when game is finished:
						 * 1. level 31 reached: success with congratulations string
						 * 2. lives unavailable (level<31): game over state, show score and high score
						 * 3. stage < 31, lives > 0: level success, show current score
						*/
						if(levelManager.getLives() == 0) { // no lives left = game over
							// This runs on every frame while the game-over screen shows, so the
							// reset to level 1 and the save repeat until the player taps.
							levelManager.setCurrentLevel(1);
							gameSaver.saveData();
							canvas.drawText(gameOverString, (screenW / 2) - (bluePaint.measureText(gameOverString) / 2.0f), 
									startY, bluePaint);
							startY += bluePaint.getTextSize() * 1.5f;
							canvas.drawText((scoreString + levelManager.getScore()), 
									(screenW / 2) - (bluePaint.measureText((scoreString + levelManager.getScore())) / 2.0f),
									startY , bluePaint);
							// The comparison uses <=, so a score that ties the high score also
							// counts as a new high score.
							if(gameSaver.getHighScore() <= levelManager.getScore()){
								gameSaver.saveHighScore();
								startY += bluePaint.getTextSize() * 1.5f;
								canvas.drawText(newHighScoreString, (screenW / 2) - (bluePaint.measureText(newHighScoreString) / 2.0f), 
										startY , bluePaint);
								startY += bluePaint.getTextSize() * 1.5f;
								canvas.drawText(tapToContinueString, (screenW / 2) - (bluePaint.measureText(tapToContinueString) / 2.0f), 
										startY, bluePaint);
							} else {
								startY += bluePaint.getTextSize() * 1.5f;
								canvas.drawText(tapToContinueString, (screenW / 2) - (bluePaint.measureText(tapToContinueString) / 2.0f), 
										startY, bluePaint);
							}
						} else {
							// drawPlay has already advanced the level, so a value above 30 here
							// means level 30 was just cleared.
							if(levelManager.getCurrentLevel() > 30) {
								canvas.drawText(congratulationsString, (screenW / 2) - (bluePaint.measureText(congratulationsString) / 2.0f), 
										startY, bluePaint);
								startY += bluePaint.getTextSize() * 1.5f;
								canvas.drawText(youWonString, (screenW / 2) - (bluePaint.measureText(youWonString) / 2.0f), 
										startY, bluePaint);
								startY += bluePaint.getTextSize() * 1.5f;
								canvas.drawText((scoreString + levelManager.getScore()), 
										(screenW / 2) - (bluePaint.measureText((scoreString + levelManager.getScore())) / 2.0f),
										startY , bluePaint);
								if(gameSaver.getHighScore() <= levelManager.getScore()){
									gameSaver.saveHighScore();
									startY += bluePaint.getTextSize() * 1.5f;
									canvas.drawText(newHighScoreString, (screenW / 2) - (bluePaint.measureText(newHighScoreString) / 2.0f), 
											startY , bluePaint);
									canvas.drawText(tapToContinueString, (screenW / 2) - (bluePaint.measureText(tapToContinueString) / 2.0f), 
											screenH - (bluePaint.getTextSize() * 1.5f), bluePaint);
								} else {
									startY += bluePaint.getTextSize() * 1.5f;
									canvas.drawText(tapToContinueString, (screenW / 2) - (bluePaint.measureText(tapToContinueString) / 2.0f), 
											screenH - (bluePaint.getTextSize() * 1.5f), bluePaint);
								}
							} else {
								canvas.drawText(stageClearString, (screenW / 2) - (bluePaint.measureText(stageClearString) / 2.0f), 
										startY, bluePaint);
								// The leftover time is shown only when at least one second
								// remains. The bonus score is the leftover milliseconds divided by
								// 100; for example, 12345 ms shows as "0 : 12" and a bonus of 123,
								// matching the amount drawPlay adds.
								if(levelTimeCounter/1000 > 0) {
									startY += bluePaint.getTextSize() * 1.5f;
									canvas.drawText(("Bonus time: " + formatTime(levelTimeCounter)), (screenW - goldPaint.measureText("Bonus time: " + formatTime(levelTimeCounter)))/2, 
											startY, goldPaint);
									startY += bluePaint.getTextSize() * 1.5f;
									canvas.drawText(("Bonus score: " + (levelTimeCounter/100)), (screenW - goldPaint.measureText("Bonus score: " + (levelTimeCounter/100)))/2, 
											startY, goldPaint);
								}
								
								startY += bluePaint.getTextSize() * 1.5f;
								canvas.drawText((scoreString + levelManager.getScore()), 
										(screenW / 2) - (bluePaint.measureText((scoreString + levelManager.getScore())) / 2.0f),
										startY , bluePaint);
								startY += bluePaint.getTextSize() * 1.5f;
								canvas.drawText(tapToContinueString, (screenW / 2) - (bluePaint.measureText(tapToContinueString) / 2.0f), 
										screenH - (paint.getTextSize() * 1.5f), bluePaint);
							}
						}
						break;
					case STATE_PLAY:
						drawPlay(canvas);
						break;
					case STATE_CLEAN_FIELD:
						for(int i = 0; i < clouds.length; i++)
							clouds[i].setY(clouds[i].getY() + ((LevelManager.BOTTOM - LevelManager.TOP) / 87));
						for(Bonus bonus : bonuses)
							bonus.setY(bonus.getY() + ((LevelManager.BOTTOM - LevelManager.TOP) / 29));
						drawClouds(clouds, canvas, paint);
						egg.setY(egg.getY() + ((LevelManager.BOTTOM - LevelManager.TOP) / 29));
						for(int i = 0; i < 2; i++) {
							oldBaskets[i].setY(oldBaskets[i].getY() + ((LevelManager.BOTTOM - LevelManager.TOP) / 29));
							drawBasketBack(oldBaskets[i], canvas, paint);
							drawBasketFront(oldBaskets[i], canvas, paint);
						}
						for(int i = 0; i < 3; i++){
							baskets[i].setY(baskets[i].getY() + ((LevelManager.BOTTOM - LevelManager.TOP) / 29));
							drawBasketBack(baskets[i], canvas, paint);
							// This sits inside the basket loop, so the egg is drawn once for each
							// basket back, and the fronts are drawn over it in the next loop.
							drawEgg(0, egg, canvas, paint);
						}
						for(int i = 0; i < 3; i++) {
							drawBasketFront(baskets[i], canvas, paint);
						}
						if(GameManager.eggHoldingCounter >= 18) {
							drawFinalBasketFront(baskets[2], canvas, paint);
						}
						// Play resumes once the first basket of the new set is within 5 px of
						// LevelManager.BOTTOM.
						if(baskets[0].getY() <= LevelManager.BOTTOM + 5 && baskets[0].getY() >= LevelManager.BOTTOM - 5){
							GameManager.state = GameManager.STATE_PLAY;
						}
						for(Bonus bonus : bonuses)
							// draw bonuses that are not taken yet
							if(!bonus.isDead())
								switch(bonus.getType()){
									case Bonus.BONUS_LIFE: drawLifeIncBonus(bonus, canvas, paint); break;
									case Bonus.BONUS_SCORE: drawScoreIncBonus(bonus, canvas, paint); break;
									case Bonus.BONUS_LIFE_DECR: drawLifeDecBonus(bonus, canvas, paint); break;
								}
						drawScore(canvas, paint);
						drawLives(canvas, paint);
						break;
				}
				// BASKET_NOT_FOUND means no rating is shown. The other states show the good, great
				// and perfect images.
				if(egg.getBasketFoundState()!=Egg.BASKET_NOT_FOUND) {
					// The rating overlay is drawn after the state's own drawing, so it shows on
					// top. drawBasketHitState also times it out.
					drawBasketHitState(egg.getBasketFoundState(), canvas, textPaint);
				}
				
				// Timer draw and timer decrement logic
				if(((GameManager.state == GameManager.STATE_PLAY) || (GameManager.state == GameManager.STATE_CLEAN_FIELD)) 
						&& !gameOver) {
					// The remaining time is recomputed only while at least a second is left, so it
					// stops below 1000 ms instead of going negative. For example, a 60 s level
					// with 20 s elapsed and 5 s paused gives 60000 - 20000 + 5000 = 45000, shown
					// as "0 : 45".
					if(levelTimeCounter/1000 > 0) {
						levelTimeCounter = (this.levelCompletionTimeArray[levelManager.getCurrentLevel()-1]) 
						- timeInc(System.currentTimeMillis(), levelStartTime) + totalPauseTime;
					}
					drawTime(timeInc(System.currentTimeMillis(), levelStartTime) - totalPauseTime, canvas, textPaint);
				}
			}
		}catch(Exception e){
			Log.e("dev", "frame failed", e);
			return;
		}finally{
			if (canvas!=null)
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
		
	}

	/**
	 * All logic and drawing related to play state
	 * @param canvas
	 */
	private void drawPlay(Canvas canvas){
		this.drawClouds(clouds, canvas, paint);
		// While the egg is dead, eggInit is called on every frame. The dead flag clears once the
		// egg reaches the rest height above its holding basket.
		if(egg.isDead()) {
			egg.eggInit(baskets[eggHoldingBasket]);
			if(egg.getY() >= (baskets[eggHoldingBasket].getY() - (egg.getHeight() / 4))) {
				egg.setDead(false);
			}
		}
		for(int i=0;i<baskets.length;i++){
			this.drawBasketBack(baskets[i], canvas, paint);
			// The egg is drawn between the basket's back and front bitmaps, so it looks as if it
			// sits inside the basket.
			if(baskets[i].isEggHolder()) {
				if(!eggIsJumping) {
					// When not jumping, the egg is centred horizontally on its basket; for
					// example, a basket 80 wide and an egg 20 wide give an offset of 30.
					egg.setX(baskets[i].getX() + ((baskets[i].getWidth() - egg.getWidth())/2));				
					if(!egg.isDead()) {
						egg.setY((baskets[i].getY())-(egg.getHeight()/4));
					}
				}
				if(!eggIsJumping)
				  this.drawEgg(0, egg, canvas, paint);
			} 
			this.drawBasketFront(baskets[i], canvas, paint);
			// After 18 landings, the final basket front is drawn over baskets[2].
			if(GameManager.eggHoldingCounter >= 18) {
				this.drawFinalBasketFront(baskets[2], canvas, paint);
			}
			
			if(eggIsJumping){
		        // During a jump, egg bitmap ind / 2 is drawn, so jump indices 0 to 15 show frames
		        // 0 to 7. From index 16 on, frame 0 is drawn.
		        if (egg.getInd() < 16) {
		           this.drawEgg(egg.getInd() / 2, egg, canvas, paint); 
		        } else {
		           if(egg.getInd()==0 || egg.getInd() >= 16) {
		        	this.drawEgg(0, egg, canvas, paint);
		           }
		        }
			}
		}
		
		// draw bonuses
		for(Bonus bonus : bonuses){
			// if bonus is outside screen, dont draw them
			if(bonus.getY() >= 0 && bonus.getY() <= screenH
					|| bonus.getY() + lifeIncBonusBmp.get(0).getHeight() >= 0
					&& bonus.getY() + lifeIncBonusBmp.get(0).getHeight() <= screenH)
				// draw if bonus is not taken
				if(!bonus.isDead()){
					// Each bonus type is drawn with its own looping animation.
					switch(bonus.getType()){
						case Bonus.BONUS_LIFE: this.drawLifeIncBonus(bonus, canvas, paint); break;
						case Bonus.BONUS_SCORE: this.drawScoreIncBonus(bonus, canvas, paint); break;
						case Bonus.BONUS_LIFE_DECR: this.drawLifeDecBonus(bonus, canvas, paint); break;
					}
					// bonus hit detection
					if(egg.getX() + egg.getWidth() >= bonus.getX() && egg.getX() <= bonus.getX() + 10
						&& egg.getY() + egg.getHeight() >= bonus.getY() && egg.getY() <= bonus.getY() + 10
							&& egg.isFlyingUp()){
						while(this.bonusHitAnimIndex <= 10) this.bonusHitAnimation(bonus, canvas, paint);
						this.bonusHitAnimIndex = 0;
						playSound(BONUS_HIT_SOUND);
						bonus.onHit(levelManager, canvas, paint);
					}
				} else {
					if(bonusHitAnimIndex < 10) this.bonusHitAnimation(bonus, canvas, paint);
			 }
		}
		
		// if current level is done, the last basket is drawn and then the stage clear screen is shown
		if(gameOver){
			this.drawLastBasket(canvas, paint);
			// drawLastBasketIndex is set to 1 when no baskets remain. drawLastBasket shows the
			// final basket for 14 frames and then sets the index to 0, and only then does this
			// block close the level.
			if(this.drawLastBasketIndex == 0){
				if(soundOn) LEVEL_CLEAR_SOUND_PLAYING = soundPool.play(LEVEL_CLEAR_SOUND, 1, 1, 1, 0, 1.0f);
				// The level is advanced and saved before the result screen shows, so a tap there
				// makes loadLevel load the next level.
				levelManager.setCurrentLevel(levelManager.getCurrentLevel()+1);
				gameSaver.saveData();
				levelCompletionTime = System.currentTimeMillis() - levelStartTime + totalPauseTime;
				this.drawTime(levelCompletionTime, canvas, textPaint);
				// The leftover milliseconds divided by 100 are added to the score; for example,
				// 45000 ms left adds 450 points.
				levelManager.setScore(levelManager.getScore() + (int)(levelTimeCounter / 100));
				GameManager.state = GameManager.STATE_GAME_OVER;
				this.gameOver = false;
			}
		}
		
		// performs jump logic. result is BASKET_FOUND if egg landed in the higher basket, 
		// OUT_OF_BOUNDS if egg missed it and STILL_MOVING while the jump goes on
		if(eggIsJumping){
			// The jump needs the basket above the holding one, so eggHoldingBasket must be less
			// than baskets.length - 1 while jumping.
			int result=egg.eggJump(baskets[eggHoldingBasket],baskets[eggHoldingBasket+1],screenH);
			if(result != STILL_MOVING){
				if(result == OUT_OF_BOUNDS){
					playSound(EGG_FALLING_SOUND);
					// Losing the last life switches to the result screen, which shows game over
					// when lives are 0.
					levelManager.decLives();
					this.eggIsJumping=false;
					egg.setDead(true);
					if(levelManager.getLives()==0) {
						GameManager.state = GameManager.STATE_GAME_OVER; 
					}
					else{
						// With lives left, the egg is put back on its current basket and stays
						// marked dead, so the respawn branch at the top of drawPlay brings it to
						// rest.
						egg.setX(baskets[eggHoldingBasket].getX()+(baskets[eggHoldingBasket].getWidth()/2));
						egg.setY((baskets[eggHoldingBasket].getY())-(egg.getHeight()/2)+5);
						egg.eggInit(baskets[eggHoldingBasket]);
					}
				} else if(result == BASKET_FOUND) { // egg in basket
					playSound(EGG_IN_NEST_SOUND);
					this.eggIsJumping=false;
					baskets[eggHoldingBasket].setEggHolder(false);
					// The holder moves up one basket. eggHoldingCounter counts landings over the
					// whole level; it drives the final-basket front and is passed to
					// reloadBaskets.
					eggHoldingBasket++;
					eggHoldingCounter++;
					baskets[eggHoldingBasket].setEggHolder(true);
					// add score depending on nest detection state
					if(egg.getBasketFoundState() == Egg.BASKET_FOUND_GOOD)
						levelManager.setScore(levelManager.getScore()+10);
					else if(egg.getBasketFoundState() == Egg.BASKET_FOUND_GREAT) {
						levelManager.setScore(levelManager.getScore()+25);
					} else if(egg.getBasketFoundState() == Egg.BASKET_FOUND_PERFECT) {
						levelManager.setScore(levelManager.getScore()+50);
					}
					// Setting the index to 1 starts the overlay, which drawBasketHitState then
					// shows for 14 frames.
					this.basketHitStateAnimIndex = 1;
				}
			}
			// This check runs only while a jump was under way at the start of this block, and it
			// requires the basket's y to equal LevelManager.TOP exactly.
			if(baskets[eggHoldingBasket].getY()== LevelManager.TOP){
				// save old basket so that in CLEAN FIELD state it is displayed
				for(int i = 0; i < 2; i++) {
					oldBaskets[i] = baskets[i];
				}
				// When reloadBaskets returns true, a new set replaces the array and the field
				// scrolls down. When it returns false, the level's baskets are used up and the
				// final-basket sequence starts.
				if(levelManager.reloadBaskets(eggHoldingCounter)){
					this.baskets=levelManager.getCurrentBaskets();
					GameManager.state=GameManager.STATE_CLEAN_FIELD;
				} else {
					// no more baskets to reload (current level is done)
					this.gameOver = true;
					this.drawLastBasketIndex = 1;
				}
			}
		}
		if(eggIsJumping && egg.isFlyingUp()) {
			// While the egg rises through the first (BOTTOM - MIDDLE) pixels above its basket, the
			// basket front is drawn again over it, so the egg appears to leave the basket.
			if(egg.getY() > baskets[eggHoldingBasket].getY() - (LevelManager.BOTTOM - LevelManager.MIDDLE)) {
				this.drawBasketFront(baskets[eggHoldingBasket], canvas, paint);
			}
		}
		for(int i = 0; i < 3; i++){
			// Basket movement happens only here, so baskets move in the play state and not in
			// pause or clean field.
			baskets[i].update();
		}
		this.drawScore(canvas, paint);
		this.drawLives(canvas, paint);
	}
	
	private void drawPause(Canvas canvas) {
		// Clears the rating overlay, so it does not resume partway through when play continues.
		egg.setBasketFoundState(Egg.BASKET_NOT_FOUND);
		this.basketHitStateAnimIndex = 0;
		canvas.drawBitmap(this.bgBmp, 0, 0, paint);
		for(int i = 0; i < 3; i++) {
			menuButtons[i].onDraw(canvas);
		}
	}
	
	/**
	 * Loads current level and sets its data to variables
	 */
	public void loadLevel(){
		// Jump state is static and shared, so it must be reset before each level.
		GameManager.eggIsJumping=false;
		GameManager.eggHoldingBasket=0;
		GameManager.eggHoldingCounter=0;
		levelManager.setOffset(0);
		// Levels 7, 13, 19 and 25 ask GameView to reload the egg bitmaps for the new level.
		if(levelManager.getCurrentLevel() == 7){
			this.gameView.reloadEggBmp(levelManager.getCurrentLevel());
		}else if(levelManager.getCurrentLevel() == 13){
			this.gameView.reloadEggBmp(levelManager.getCurrentLevel());
		}else if(levelManager.getCurrentLevel() == 19){
			this.gameView.reloadEggBmp(levelManager.getCurrentLevel());
		}else if(levelManager.getCurrentLevel() == 25){
			this.gameView.reloadEggBmp(levelManager.getCurrentLevel());
		}
		// The level must be loaded before initLevel, and both must run before the baskets and
		// bonuses are read.
		levelManager.loadLevel(levelManager.getCurrentLevel());
		levelManager.initLevel();
		baskets=levelManager.getCurrentBaskets();
		// Only the first basket's width is set from the basket back bitmap.
		baskets[0].setWidth(this.basketBmp.get(0).getWidth());
		bonuses = levelManager.getBonuses();
		// The starting egg position depends on the egg height set by setEggBmp, so the egg bitmaps
		// must be supplied first.
		egg.setX(baskets[eggHoldingBasket].getX()+(baskets[eggHoldingBasket].getWidth()/2));
		egg.setY((baskets[eggHoldingBasket].getY())-(egg.getHeight()/2)+5);
		initClouds(clouds);
		levelStartTime = System.currentTimeMillis();
		pauseTime = 0; 
		totalPauseTime = 0;
		// The level must lie between 1 and the number of entries in the time array, or this index
		// is out of bounds.
		levelTimeCounter = levelCompletionTimeArray[levelManager.getCurrentLevel()-1];
		GameManager.state = GameManager.STATE_PLAY;
	}

	/**
	 * Plays sound if sound is set to on (in preferences)
	 * @param soundId
	 */
	public void playSound(int soundId){
		// if sound is set to on in app settings, then play it
		if(soundOn) soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
	}
	
	/**
	 * Loading animation. Egg balls are drawn as game content is loaded.
	 * @param canvas
	 */
	public void loadingAnimation(Canvas canvas) {
		// The row of up to 10 eggs is centred. For example, with screenW 480 and eggs 20 wide, x
		// is (480 - 210) / 2 + 10 = 145, so ten eggs span 145 to 345.
		canvas.drawBitmap(this.levelCompleteBmp, 0, 0, paint);
		int w = this.eggBmp.get(0).getWidth();
		int x = (screenW-(w*10)-(w/2))/2;
		x+=(w/2);
		for(int i=0;i<this.loadingProgres;i++)
			canvas.drawBitmap(this.eggBmp.get(0), (this.eggBmp.get(0).getWidth()*i)+x, screenH-(this.eggBmp.get(0).getHeight()*2), null);
	}
	
	/**
	 * Time start is returned from system, time now is time from system after the event, so simple subtraction will return the result.
	 * @param currentTime
	 * @param startTime
	 * @return
	 */
	public long timeInc(long currentTime, long startTime) {
		return currentTime - startTime;
	}
	
	public String formatTime(long time) {
		// formats time as "minutes : seconds", seconds below 10 get a leading zero
		// so 4 minutes and 5 seconds is shown as "4 : 05"
		String seconds;
		// The seconds part is the total seconds minus whole minutes times 60. For example, 125000
		// ms gives 125 - 2 * 60 = 5, shown as "2 : 05".
		if(((time/1000) - ((time/60000) * 60)) < 10) {
			seconds = "0" + ((time/1000) - ((time/60000) * 60));
		} else {
			seconds = "" + ((time/1000) - ((time/60000) * 60));
		}
		return (time/60000) + " : " + seconds;
	}
	
	public void drawTime(long time, Canvas canvas, Paint textPaint) {
		// draws the remaining level time (levelTimeCounter) in the top right corner
		canvas.drawText(formatTime(levelTimeCounter), screenW-textPaint.measureText(formatTime(levelTimeCounter))-10, 
				textPaint.getTextSize() * 2, goldPaint);
	}
	
	public void drawLastBasket(Canvas canvas, Paint paint){
		// Indices 1 to 14 draw the egg and the final basket front. Index 15 resets to 0, which
		// signals drawPlay to close the level.
		if(drawLastBasketIndex < 15 && drawLastBasketIndex > 0){
			this.drawEgg(0, egg, canvas, paint);
			this.drawFinalBasketFront(baskets[eggHoldingBasket], canvas, paint);
			drawLastBasketIndex++;
		}else if(drawLastBasketIndex == 15){
			drawLastBasketIndex = 0;
		}
	}
	
	public void drawScore(Canvas canvas, Paint textPaint){
		// The score is right-aligned 15 px from the edge, with its baseline one text size from the
		// top.
		canvas.drawText(scoreString + " " + levelManager.getScore(), screenW-textPaint.measureText(scoreString + levelManager.getScore())-15, 
				textPaint.getTextSize(), textPaint);
	}
	
	public void drawLives(Canvas canvas, Paint textPaint){
		// The lives icon sits at the left edge, and the life count is drawn 5 px to its right.
		canvas.drawBitmap(this.livesBmp, 5, 3 * heightCoeff, paint);
		canvas.drawText((levelManager.getLives() + ""), livesBmp.getWidth()+10, textPaint.getTextSize(), textPaint);
	}
	
	public void drawBasketFront(Basket basket, Canvas canvas, Paint paint){
		// The front bitmap is drawn 8 * heightCoeff lower than the back, which leaves room for the
		// egg between them.
		canvas.drawBitmap(this.basketBmp.get(1), basket.getX(), basket.getY() + (8 * heightCoeff), paint);
	}
	
	public void drawFinalBasketFront(Basket basket, Canvas canvas, Paint paint){
		canvas.drawBitmap(this.finalBasketFrontBmp, basket.getX(), basket.getY() + (8 * heightCoeff), paint);
	}
	
	public void drawBasketBack(Basket basket, Canvas canvas, Paint paint){
		canvas.drawBitmap(this.basketBmp.get(0), basket.getX(), basket.getY(), paint);
	}
	
	public void drawEgg(int ind, Egg egg, Canvas canvas, Paint paint){
		// ind selects the egg bitmap frame; drawPlay passes values from 0 to 7.
		canvas.drawBitmap(this.eggBmp.get(ind), egg.getX(), egg.getY(), paint);
	}
	
	public void drawClouds(Cloud[] clouds, Canvas canvas, Paint paint){
		for(int i=0;i<clouds.length;i++){
			// skip clouds that start above the screen and reach below its bottom edge
			if(clouds[i].getY() < 0 && (this.cloudBmp.get(clouds[i].getBitmap()).getHeight() + clouds[i].getY() > screenH))
				continue;
			canvas.drawBitmap(this.cloudBmp.get(clouds[i].getBitmap()), clouds[i].getX(), clouds[i].getY(), paint);
		}
	}
	
	public void drawLifeIncBonus(Bonus bonus, Canvas canvas, Paint paint){
		// The index bounces between 0 and 24, and index / 3 picks frames 0 to 8, so each frame
		// shows for three draws and nine bitmaps are needed. The index is shared by all bonuses of
		// this type, so several visible bonuses speed up the animation.
		if(lifeIncBonusIndex==24)
			lifeIncBonusInc = -1;
		else if(lifeIncBonusIndex==0)
			lifeIncBonusInc = 1;
		canvas.drawBitmap(this.lifeIncBonusBmp.get(lifeIncBonusIndex / 3), bonus.getX(), bonus.getY(), paint);
		lifeIncBonusIndex += lifeIncBonusInc;
	}
	
	public void drawScoreIncBonus(Bonus bonus, Canvas canvas, Paint paint){
		// Uses the same bouncing 0 to 24 index as the life bonus, with its own counter.
		if(scoreIncBonusIndex==24)
			scoreIncBonusInc = -1;
		else if(scoreIncBonusIndex==0)
			scoreIncBonusInc = 1;
		canvas.drawBitmap(this.scoreIncBonusBmp.get(scoreIncBonusIndex / 3), bonus.getX(), bonus.getY(), paint);
		scoreIncBonusIndex += scoreIncBonusInc;
	}
	
	public void drawLifeDecBonus(Bonus bonus, Canvas canvas, Paint paint){
		// Uses the same bouncing 0 to 24 index as the life bonus, with its own counter.
		if(lifeDecBonusIndex==24)
			lifeDecBonusInc = -1;
		else if(lifeDecBonusIndex==0)
			lifeDecBonusInc = 1;
		canvas.drawBitmap(this.lifeDecBonusBmp.get(lifeDecBonusIndex / 3), bonus.getX(), bonus.getY(), paint);
		lifeDecBonusIndex += lifeDecBonusInc;
	}
	
	public void drawBasketHitState(int state, Canvas canvas, Paint textPaint) {
		// The overlay shows while the index is 1-14. At 0 or 15 the found state is reset to
		// BASKET_NOT_FOUND.
		if(this.basketHitStateAnimIndex < 15 && this.basketHitStateAnimIndex > 0) {
			switch(state) {
			case Egg.BASKET_FOUND_GOOD: 
				canvas.drawBitmap(this.basketHitGood, screenW / 2 - this.basketHitGood.getWidth() / 2, 
						screenH / 2 - this.basketHitGood.getHeight()/ 2, paint);
				break;
			case Egg.BASKET_FOUND_GREAT: 
				canvas.drawBitmap(this.basketHitGreat, screenW / 2 - this.basketHitGreat.getWidth() / 2, 
						screenH / 2 - this.basketHitGreat.getHeight() / 2, paint);
				break;
			case Egg.BASKET_FOUND_PERFECT: 
				canvas.drawBitmap(this.basketHitPerfect, screenW / 2 - this.basketHitPerfect.getWidth() / 2, 
						screenH / 2 - this.basketHitPerfect.getHeight() / 2, paint);
				break;
			}
			this.basketHitStateAnimIndex++;
		} else {
			egg.setBasketFoundState(Egg.BASKET_NOT_FOUND); // after basket hit detection animation is done, we set default state
			this.basketHitStateAnimIndex = 0; 
		}
	}
	
	public void initClouds(Cloud[] clouds){
		Random rand = new Random();
		// Clouds are stacked upward from LevelManager.BOTTOM. Each is placed one cloud-0 height
		// plus a random gap of 0 to BOTTOM - MIDDLE - 1 above the previous one.
		int cloudY = LevelManager.BOTTOM;
		int clw0 = cloudBmp.get(0).getWidth(), clw1 = cloudBmp.get(1).getWidth();
		for(int i=0;i<clouds.length;i++){
			clouds[i] = new Cloud();
			// Requires screenW to be larger than the first cloud's width, since nextInt needs a
			// positive bound.
			clouds[i].setX(rand.nextInt(screenW-clw0)); // random x position, but will be inside screen boundaries
			clouds[i].setY(cloudY);
			int flag = rand.nextInt(2);
			if(flag == 1){
				clouds[i].setBitmap(0);
				clouds[i].setWidth(clw0);
			}else{
				clouds[i].setBitmap(1);
				clouds[i].setWidth(clw1);
			}
			int gap = rand.nextInt((LevelManager.BOTTOM - LevelManager.MIDDLE));
			cloudY -= cloudBmp.get(0).getHeight() + gap;
		}
		// Resets the static cloud offset so a new level starts with no leftover scroll.
		Cloud.setOffset(0);
	}

	public void bonusHitAnimation(Bonus bonus, Canvas canvas, Paint paint){
		// Draws hit frame bonusHitAnimIndex and advances it. Callers keep the index at 10 or
		// below.
		canvas.drawBitmap(this.bonusHitAnimBmp.get(this.bonusHitAnimIndex), bonus.getX(), bonus.getY(), paint);
		this.bonusHitAnimIndex++;
	}
	
	public ArrayList<Bitmap> getBasketBmp() {
		return basketBmp;
	}
	public void setBasketBmp(ArrayList<Bitmap> basketBmp) {
		this.basketBmp = basketBmp;
	}
	public ArrayList<Bitmap> getCloudBmp() {
		return cloudBmp;
	}
	public void setCloudBmp(ArrayList<Bitmap> cloudBmp) {
		this.cloudBmp = cloudBmp;
	}
	public ArrayList<Bitmap> getEggBmp() {
		return eggBmp;
	}
	public void setEggBmp(ArrayList<Bitmap> eggBmp) {
		this.eggBmp = eggBmp;
		// The egg's size comes from frame 0, and loadLevel and the jump checks rely on it.
		egg.setWidth(eggBmp.get(0).getWidth());
		egg.setHeight(eggBmp.get(0).getHeight());
	}
	public Bitmap getLivesBmp() {
		return livesBmp;
	}
	public void setLivesBmp(Bitmap livesBmp) {
		this.livesBmp = livesBmp;
	}
	public Bitmap getBgBmp() {
		return bgBmp;
	}
	public void setBgBmp(Bitmap bgBmp) {
		this.bgBmp = bgBmp;
	}

	public ArrayList<Bitmap> getLifeIncBonusBmp() {
		return lifeIncBonusBmp;
	}

	public void setLifeIncBonusBmp(ArrayList<Bitmap> lifeIncBonusBmp) {
		this.lifeIncBonusBmp = lifeIncBonusBmp;
	}

	public ArrayList<Bitmap> getScoreIncBonusBmp() {
		return scoreIncBonusBmp;
	}

	public void setScoreIncBonusBmp(ArrayList<Bitmap> scoreIncBonusBmp) {
		this.scoreIncBonusBmp = scoreIncBonusBmp;
	}

	public boolean isExitToMainMenu() {
		return exitToMainMenu;
	}

	public void setExitToMainMenu(boolean exitToMainMenu) {
		this.exitToMainMenu = exitToMainMenu;
	}

	public ArrayList<Bitmap> getLifeDecBonusBmp() {
		return lifeDecBonusBmp;
	}

	public void setLifeDecBonusBmp(ArrayList<Bitmap> lifeDecBonusBmp) {
		this.lifeDecBonusBmp = lifeDecBonusBmp;
	}

	public ArrayList<Bitmap> getBonusHitAnimBmp() {
		return bonusHitAnimBmp;
	}

	public void setBonusHitAnimBmp(ArrayList<Bitmap> bonusHitAnimBmp) {
		this.bonusHitAnimBmp = bonusHitAnimBmp;
	}

	public Bitmap getLevelCompleteBmp() {
		return levelCompleteBmp;
	}

	public void setLevelCompleteBmp(Bitmap levelCompleteBmp) {
		this.levelCompleteBmp = levelCompleteBmp;
	}

	public String getGameOverString() {
		return gameOverString;
	}

	public void setGameOverString(String gameOverString) {
		this.gameOverString = gameOverString;
	}

	public String getTapToContinueString() {
		return tapToContinueString;
	}

	public void setTapToContinueString(String tapToContinueString) {
		this.tapToContinueString = tapToContinueString;
	}

	public String getNewHighScoreString() {
		return newHighScoreString;
	}

	public void setNewHighScoreString(String newHighScoreString) {
		this.newHighScoreString = newHighScoreString;
	}

	public String getStageClearString() {
		return stageClearString;
	}

	public void setStageClearString(String stageClearString) {
		this.stageClearString = stageClearString;
	}

	public String getSoundOffString() {
		return soundOffString;
	}

	public void setSoundOffString(String soundOffString) {
		this.soundOffString = soundOffString;
	}

	public String getSoundOnString() {
		return soundOnString;
	}

	public void setSoundOnString(String soundOnString) {
		this.soundOnString = soundOnString;
	}

	public void setLoadingProgres(int loadingProgres) {
		// Sets how many eggs loadingAnimation draws; the layout is centred for 10.
		this.loadingProgres = loadingProgres;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public void setSoundPool(SoundPool soundPool) {
		// Replacing the pool after init leaves the stored sound IDs pointing at sounds loaded in
		// the old pool.
		this.soundPool = soundPool;
	}

	public static int getEGG_JUMP_SOUND() {
		return EGG_JUMP_SOUND;
	}

	public static void setEGG_JUMP_SOUND(int eGG_JUMP_SOUND) {
		EGG_JUMP_SOUND = eGG_JUMP_SOUND;
	}

	public static int getLEVEL_CLEAR_SOUND() {
		return LEVEL_CLEAR_SOUND;
	}

	public static void setLEVEL_CLEAR_SOUND(int lEVEL_CLEAR_SOUND) {
		LEVEL_CLEAR_SOUND = lEVEL_CLEAR_SOUND;
	}

	public static int getEGG_IN_NEST_SOUND() {
		return EGG_IN_NEST_SOUND;
	}

	public static void setEGG_IN_NEST_SOUND(int eGG_IN_NEST_SOUND) {
		EGG_IN_NEST_SOUND = eGG_IN_NEST_SOUND;
	}

	public static int getEGG_FALLING_SOUND() {
		return EGG_FALLING_SOUND;
	}

	public static void setEGG_FALLING_SOUND(int eGG_FALLING_SOUND) {
		EGG_FALLING_SOUND = eGG_FALLING_SOUND;
	}

	public static int getBONUS_HIT_SOUND() {
		return BONUS_HIT_SOUND;
	}

	public static void setBONUS_HIT_SOUND(int bONUS_HIT_SOUND) {
		BONUS_HIT_SOUND = bONUS_HIT_SOUND;
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setSoundOn(boolean soundOn) {
		GameManager.soundOn = soundOn;
	}

	public Bitmap getBasketHitGood() {
		return basketHitGood;
	}

	public void setBasketHitGood(Bitmap basketHitGood) {
		this.basketHitGood = basketHitGood;
	}

	public Bitmap getBasketHitGreat() {
		return basketHitGreat;
	}

	public void setBasketHitGreat(Bitmap basketHitGreat) {
		this.basketHitGreat = basketHitGreat;
	}

	public Bitmap getBasketHitPerfect() {
		return basketHitPerfect;
	}

	public void setBasketHitPerfect(Bitmap basketHitPerfect) {
		this.basketHitPerfect = basketHitPerfect;
	}

	public Bitmap getCloudBgBmp() {
		return cloudBgBmp;
	}

	public void setCloudBgBmp(Bitmap cloudBgBmp) {
		this.cloudBgBmp = cloudBgBmp;
	}

	public Bitmap getFinalBasketFrontBmp() {
		return finalBasketFrontBmp;
	}

	public void setFinalBasketFrontBmp(Bitmap finalBasketFrontBmp) {
		this.finalBasketFrontBmp = finalBasketFrontBmp;
	}
}
