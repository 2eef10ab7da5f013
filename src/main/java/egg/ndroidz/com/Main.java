/*
 * Single activity that keeps the screen on, shows a splash screen on every resume and then swaps
 * whole layouts for the menu, tutorial and game screens, tracking which one is showing in
 * currentView so key presses can be routed. GameSaver holds the persistent state shared by these
 * screens: a game-entry counter, a full-version prompt status, the current level and the sound
 * setting. Buttons on the menu lead to the game or tutorial screens, and the game screen adds a
 * banner ad.
 */
package egg.ndroidz.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.GameSaver;
import egg.ndroidz.com.core.SplashView;
import egg.ndroidz.com.view.GameView;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class Main extends Activity {

	/**
	 * Screen identifiers kept in currentView and checked by onKeyDown, values 0, 1 and 2.
	 */
	private static final int MAIN_VIEW = 0;
	private static final int GAME_VIEW = MAIN_VIEW + 1;
	private static final int TUTORIAL_VIEW = GAME_VIEW + 1;
	private int currentView;

	private WakeLock wakeLock;
	private GameSaver gameSaver;
	private Button soundBtn;
	private GameView gameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // set fullscreen
																// without title

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Taken here and in onResume only when not held, and released in onStop, so the screen
		// stays bright only while the activity is visible.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "egg");
		wakeLock.acquire();
		this.gameSaver = new GameSaver(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStop released the wake lock; a return to the app takes it again.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		// The splash layout replaces any screen that was showing, so every return to the app
		// passes through the splash and ends on the menu.
		setContentView(R.layout.splash);
		SplashView ss = (SplashView) findViewById(R.id.splashView);

		ss.setOnSplashFinish(new SplashView.OnSplashFinish() {

			@Override
			public void onFinish() {

				// Each finished splash counts as one entry into the game, and the counter is
				// stored before the prompt rules read it.
				int gameEnterNum = Main.this.gameSaver.getEnterGameNum() + 1;
				Main.this.gameSaver.setEnterGameNum(gameEnterNum);
				int fullVersionStatus = Main.this.gameSaver
						.getFullVersionStatus();

				// Status -1 prompts only on the third entry, 1 prompts on every entry, 2 prompts
				// only on the twentieth, and any other value, such as 0, never prompts; the dialog
				// buttons reset the counter, so for status 2 it takes twenty more entries.
				if (fullVersionStatus == -1) {
					if (gameEnterNum == 3) {
						Main.this.showAlert(
								Main.this.getString(R.string.buy_full_version),
								Main.this
										.getString(R.string.would_you_like));
					}
				} else if (fullVersionStatus == 1) {
					Main.this.showAlert(
							Main.this.getString(R.string.buy_full_version),
							Main.this.getString(R.string.would_you_like));
				} else {
					if (fullVersionStatus == 2 && gameEnterNum == 20) {
						Main.this.showAlert(
								Main.this.getString(R.string.buy_full_version),
								Main.this
										.getString(R.string.would_you_like));
					}
				}

				// The menu is set up whether or not the alert was shown, and the dialog sits above
				// it.
				Main.this.showMenu();
			}
		});

	}

	public void showMenu() {
		setContentView(R.layout.main);
		this.currentView = MAIN_VIEW;
		Button newGameBtn = (Button) findViewById(R.id.menu_new_game_btn);
		newGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes fixed starting values over the saved progress before the game view opens.
				gameSaver.saveData(1, 0, 10);
				showGameView();
			}});
		

		Button continueGameBtn = (Button) findViewById(R.id.menu_continue_game_btn);
		continueGameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    	
				showGameView();
			}
		});

		// A saved level of 1, or one above 30, hides Continue.
		if (this.gameSaver.getCurrentLevel() == 1
				|| this.gameSaver.getCurrentLevel() > 30) {
			continueGameBtn.setVisibility(View.GONE);
		}

		this.soundBtn = (Button) findViewById(R.id.menu_sound_btn);

		// The label names the action a click would take, so with sound on the button reads as the
		// sound-off string.
		GameManager.soundOn = gameSaver.getSoundState();
		if (GameManager.soundOn) {
			soundBtn.setText(this.getString(R.string.sound_off_string));
		} else {
			soundBtn.setText(this.getString(R.string.sound_on_string));
		}

		soundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current label, not the sound flag, decides which way the toggle goes, and
				// the new state is saved at once.
				if (soundBtn.getText().equals(
						getResources().getString(R.string.sound_off_string))) {
					GameManager.soundOn = false;
					gameSaver.setSoundState(GameManager.soundOn);
					soundBtn.setText(getResources().getString(
							R.string.sound_on_string));
				} else {
					GameManager.soundOn = true;
					gameSaver.setSoundState(GameManager.soundOn);
					soundBtn.setText(getResources().getString(
							R.string.sound_off_string));
				}
			}
		});

		Button howToPlayBtn = (Button) findViewById(R.id.menu_how_to_play_btn);
		howToPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTutorial();
			}
		});

		Button adFreeBtn = (Button) findViewById(R.id.menu_buy_ad_tw);
		adFreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ "eggfull.ndroidz.com"));
				startActivity(intent);
			}
		});
		adFreeBtn.setBackgroundDrawable(null);
	}

	/**
	 * Shows the tutorial menu
	 * 
	 */
	private void showTutorial() {
		setContentView(R.layout.tutorial);
		this.currentView = TUTORIAL_VIEW;
	}

	/**
	 * Shows the game itself
	 * 
	 */
	private void showGameView() {
		setContentView(R.layout.game);
		this.currentView = GAME_VIEW;
		gameView = (GameView) findViewById(R.id.game_view);
		gameView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release, when the game view reports an exit request, the menu replaces it,
				// but the event is still passed to the game view.
				if (event.getAction() == MotionEvent.ACTION_UP

						&& gameView.isExitToMainMenu()) {
					showMenu();
				}
				return gameView.onTouchEv(event);
			}
		});

		loadAds();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pass the event to child views
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (this.currentView == GAME_VIEW && gameView != null) {
				return gameView.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the activity on the menu, is handed to the game view in the game, and
			// returns to the menu from the tutorial.
			if (this.currentView == MAIN_VIEW) {
				finish();
			} else {
				if (this.currentView == GAME_VIEW) {
					if (gameView != null) {
						return gameView.onKeyDown(keyCode, event);
					}
				} else if (this.currentView == TUTORIAL_VIEW) {
					showMenu();
					this.currentView = MAIN_VIEW;
				}
			}
		}
		// Keys not passed to the game view report as not handled.
		return false;
	}

	@Override
	protected void onStop() {
		// Any failure while releasing the wake lock is ignored so that super.onStop still runs.
		try {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
		}
		super.onStop();
	}

	private void loadAds() {
		AdView adView;
		
		long s = System.currentTimeMillis();
		// The parity of the clock in milliseconds picks one of two ad unit ids, so each is used on
		// roughly half the game screens.
		if(s % 2 == 0){
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID_1");
		}else{
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID_2");
		}
		
		
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.adview);
		layout.addView(adView);
		
		
		AdRequest adRequest = new AdRequest();

		Set<String> set = new HashSet<String>();
		String data = getResources().getString(R.string.keywords);
		// Keywords come from a comma-separated string resource; StringTokenizer drops empty
		// pieces, so "a,,b" yields a and b, spaces are not trimmed, and the set removes
		// duplicates.
		StringTokenizer token = new StringTokenizer(data, ",");
		while (token.hasMoreElements()) {
			set.add(token.nextToken());
		}

		adRequest.setKeywords(set);
		adView.loadAd(adRequest);
	}

	/**
	 * Shows the full-version dialog; each of its three buttons resets the entry counter to 0 and
	 * stores a status read by the splash callback in onResume: buy 0, later 1, never 2.
	 */
	public void showAlert(String title, String message) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.full_version_alert,
				(ViewGroup) findViewById(R.id.full_version_layout));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();

		Button buyBtn = (Button) layout
				.findViewById(R.id.full_version_alert_btn_buy);
		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buying sets status 0, which the entry rules never prompt for again, and opens
				// the store page.
				Main.this.gameSaver.setEnterGameNum(0);
				Main.this.gameSaver.setFullVersionStatus(0);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ "eggfull.ndroidz.com"));
				startActivity(intent);
				alertDialog.dismiss();

			}
		});

		Button laterBtn = (Button) layout
				.findViewById(R.id.full_version_alert_btn_later);
		laterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Main.this.gameSaver.setEnterGameNum(0);
				Main.this.gameSaver.setFullVersionStatus(1);
				alertDialog.dismiss();
			}
		});

		Button neverBtn = (Button) layout
				.findViewById(R.id.full_version_alert_btn_never);
		neverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Main.this.gameSaver.setEnterGameNum(0);
				Main.this.gameSaver.setFullVersionStatus(2);
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

}
