/*
 * Shows the game on a SurfaceView and fills a GameManager with the bitmaps it draws, while key
 * events and the onTouchEv method are passed straight on to that manager. Setup waits for
 * surfaceChanged, which supplies the surface size. It decodes a few images, reads two scale
 * factors from resources and calls onInit. It then posts a message one second later, and the
 * loading handler decodes the rest in groups, raising the progress value from 2 to 8 before
 * calling init. Egg frames are picked by level in reloadEggBmp, and onDestroy is forwarded when
 * the surface goes away.
 */
package egg.ndroidz.com.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import egg.ndroidz.com.R;
import egg.ndroidz.com.core.GameManager;
import egg.ndroidz.com.core.GameSaver;

import java.util.ArrayList;

public class GameView extends SurfaceView implements SurfaceHolder.Callback{	
	private SurfaceHolder 	surfaceHolder;
	private Context 			context;
	private GameManager 		gameManager;
	
	/**
	 * Each message decodes every remaining bitmap and ends with gameManager.init(); the message
	 * content is never read. surfaceChanged posts one message per call, so each surface change
	 * repeats the whole load. The handler is built with the no-argument constructor, so it runs on
	 * the looper of the thread that constructed the view.
	 */
	Handler loading = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bitmap bmp;
			Resources res = context.getResources();
			
			// A new list is made for each group rather than clearing this one, so a list already
			// passed to a setter is not changed afterwards.
			ArrayList<Bitmap>temp = new ArrayList<Bitmap>();
			
			//baground
      bmp = BitmapFactory.decodeResource(res, R.drawable.bg);
      gameManager.setBgBmp(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.lives);
      gameManager.setLivesBmp(bmp);
      
      bmp  = BitmapFactory.decodeResource(res, R.drawable.cloud_01);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cloud_02);
      temp.add(bmp);
      
      gameManager.setCloudBmp(temp);
      // Progress values are reported in rising order, 2 through 8, each after the group of images
      // before it has been set.
      gameManager.setLoadingProgres(2);
      
      
      // This list holds the two nest layers in back-then-front order; the separate final front
      // image is set on its own below.
      temp = new ArrayList<Bitmap>();
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.nest_back);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.nest_front);
      temp.add(bmp);
      
      gameManager.setBasketBmp(temp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.nest_front_final);
      gameManager.setFinalBasketFrontBmp(bmp);
      
      // Uses the saved current level, and replaces the single egg_01 frame that surfaceChanged set
      // before this message ran.
      reloadEggBmp(GameSaver.getInstance().getCurrentLevel());
      gameManager.setLoadingProgres(3);
      
      //temp animation
      temp = new ArrayList<Bitmap>();
      
      // Nine frames, life_0 to life_8, are added in number order, so each frame's list index
      // equals its number.
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_0);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_1);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_2);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_3);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_4);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_5);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_6);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_7);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.life_8);
      temp.add(bmp);
      
      gameManager.setLifeIncBonusBmp(temp);
      gameManager.setLoadingProgres(4);
      
      
      temp = new ArrayList<Bitmap>();
      
      // Same nine-frame pattern as the life group: list index n holds star_n.
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_0);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_1);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_2);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_3);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_4);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_5);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_6);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_7);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.star_8);
      temp.add(bmp);
      
      gameManager.setScoreIncBonusBmp(temp);
      gameManager.setLoadingProgres(5);
      
      temp = new ArrayList<Bitmap>();
      
      // Eleven frames, pickup_0 to pickup_10, in index order.
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_0);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_1);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_2);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_3);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_4);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_5);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_6);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_7);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_8);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_9);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.pickup_10);
      temp.add(bmp);
      
      gameManager.setBonusHitAnimBmp(temp);
      gameManager.setLoadingProgres(6);
      
      temp = new ArrayList<Bitmap>();
      
      // Nine cross frames, index n holding cross_n; progress 7 is reported only after the
      // stage-clear image below is also set.
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_0);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_1);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_2);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_3);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_4);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_5);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_6);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_7);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.cross_8);
      temp.add(bmp);
      
      gameManager.setLifeDecBonusBmp(temp);
      
      // surfaceChanged already set this image; it is decoded again here and passed to the setter a
      // second time.
      bmp = BitmapFactory.decodeResource(res, R.drawable.stageclear);
      gameManager.setLevelCompleteBmp(bmp);
      gameManager.setLoadingProgres(7);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.good);
      gameManager.setBasketHitGood(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.great);
      gameManager.setBasketHitGreat(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.perfect);
      gameManager.setBasketHitPerfect(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.big_cloud);
      gameManager.setCloudBgBmp(bmp);
      gameManager.setLoadingProgres(8);
	    
      // Runs last, after every setter above, so init can rely on all these bitmaps having been
      // provided.
      gameManager.init();
		} 
	};
	
	/**
	 * The (Context, AttributeSet) constructor is the one layout inflation uses. Registering this
	 * view as the holder's callback is what makes the surface methods below run. The manager gets
	 * the holder, the context and this view.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		gameManager = new GameManager(surfaceHolder, context, this);
	}
	
	/**
	 * Its name differs from onTouchEvent, so it is not a View override and runs only when some
	 * code calls it directly; the manager's result is returned unchanged.
	 */
	public boolean onTouchEv(MotionEvent e) {
		return gameManager.onTouchEvent(e);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The manager's return value tells the framework whether the key was consumed; the
		// superclass handler is not called.
		return gameManager.onKeyDown(keyCode, msg);
	}
	
	@Override
  public void surfaceCreated(SurfaceHolder holder) {}

	@Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		Resources res = context.getResources();
		Bitmap bmp;
		
		// Sets a minimal image set at once: the stage-clear image and a one-frame egg list. These
		// stand until the delayed load replaces them.
		bmp = BitmapFactory.decodeResource(res, R.drawable.stageclear);
		gameManager.setLevelCompleteBmp(bmp);
		ArrayList<Bitmap>temp = new ArrayList<Bitmap>();
		bmp = BitmapFactory.decodeResource(res, R.drawable.egg_01);
    temp.add(bmp);
    gameManager.setEggBmp(temp);
		
		// The array must hold at least two entries: the first becomes the height coefficient and
		// the second the width coefficient, each divided by 10f, so a stored 12 gives 1.2f. Both
		// are static fields on GameManager.
		int[] coeffs = context.getResources().getIntArray(R.array.coeff);
		GameManager.heightCoeff = coeffs[0]/10f;
		GameManager.widthCoeff = coeffs[1]/10f;
    
		// onInit gets the surface size before the delayed message triggers the full load and init.
		gameManager.onInit(width, height);
		// Posts message 0 to the loading handler after 1000 ms.
		loading.sendEmptyMessageDelayed(0, 1000);
  }
	
	@Override
  public void surfaceDestroyed(SurfaceHolder holder) {
		gameManager.onDestroy();
  }

	public boolean isExitToMainMenu() {
	  return gameManager.isExitToMainMenu();
  }

	public GameManager getGameManager() {
	  return gameManager;
  }
	
	/**
	 * Builds an eight-frame egg list for a level in blocks of six: levels 1–6 use egg, 7–12 egg2,
	 * 13–18 egg3, 19–24 egg4, 25–30 egg5. For example, level 14 matches the 13–18 block and loads
	 * egg3_01 to egg3_08. It is public, so other code can call it when the level changes, not only
	 * during loading.
	 */
	public void reloadEggBmp(int lvl) {
		ArrayList<Bitmap>temp = new ArrayList<Bitmap>();
		Resources res = context.getResources();
	  Bitmap bmp;
	  switch(lvl) {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
      bmp  = BitmapFactory.decodeResource(res, R.drawable.egg_01);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_02);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_03);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_04);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_05);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_06);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_07);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_08);
      temp.add(bmp);
      
      // The list is handed over only after all eight frames, 01 to 08 in order, have been added;
      // each block below follows the same pattern.
      gameManager.setEggBmp(temp);
      break;
    case 7: 
    case 8: 
    case 9: 
    case 10: 
    case 11: 
    case 12: 
      bmp  = BitmapFactory.decodeResource(res, R.drawable.egg2_01);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg2_02);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg2_03);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg2_04);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg2_05);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg2_06);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg2_07);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg2_08);
      temp.add(bmp);
      
      gameManager.setEggBmp(temp);
      break;
    case 13: 
    case 14: 
    case 15: 
    case 16: 
    case 17: 
    case 18: 
      bmp  = BitmapFactory.decodeResource(res, R.drawable.egg3_01);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg3_02);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg3_03);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg3_04);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg3_05);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg3_06);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg3_07);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg3_08);
      temp.add(bmp);
      
      gameManager.setEggBmp(temp);
      break;
    case 19: 
    case 20: 
    case 21: 
    case 22: 
    case 23: 
    case 24: 
      bmp  = BitmapFactory.decodeResource(res, R.drawable.egg4_01);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg4_02);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg4_03);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg4_04);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg4_05);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg4_06);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg4_07);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg4_08);
      temp.add(bmp);
      
      gameManager.setEggBmp(temp);
      break;
    case 25: 
    case 26: 
    case 27: 
    case 28: 
    case 29: 
    case 30: 
      bmp  = BitmapFactory.decodeResource(res, R.drawable.egg5_01);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg5_02);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg5_03);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg5_04);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg5_05);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg5_06);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg5_07);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg5_08);
      temp.add(bmp);
      
      gameManager.setEggBmp(temp);
      break;
    // Any level outside 1–30, including 0, negatives and values above 30, falls here and gets the
    // same egg frames as levels 1–6.
    default: 
      bmp  = BitmapFactory.decodeResource(res, R.drawable.egg_01);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_02);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_03);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_04);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_05);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_06);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_07);
      temp.add(bmp);
      
      bmp = BitmapFactory.decodeResource(res, R.drawable.egg_08);
      temp.add(bmp);
      
      gameManager.setEggBmp(temp);
      break;
	  }
  }
}
