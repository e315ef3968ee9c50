/*
 * Runs the main menu and the in-game purchase flow. onCreate builds an HpBarView sized from the
 * screen and shows it while a ProgressRunnable thread runs, sets the static instance that other
 * screens use, loads saved purchase counts, initialises the billing GameInterface, and copies its
 * music setting into the sounds preference. When the handler receives message 1,
 * MenuHandlerCallback swaps in the button layout. purchase records the chosen item in pendingItem
 * and starts billing, and applyPurchase reads pendingItem to grant that item and resume the game,
 * so each sale depends on pendingItem still holding its item.
 */
package org.jalvovex.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import org.jalvovex.logic.GameEngine;

public class MenuActivity extends Activity
	 {
	/**
	 * -1 means no item has been chosen; purchase overwrites it before any billing call.
	 */
	public int pendingItem = -1;
	/**
	 * False from onPause until the next onResume.
	 */
	boolean resumed = true;
	int counter = 0;

	boolean isFullVersion = false;
	/**
	 * Set in onCreate. ShopActivity calls purchase through it, so it is null until a menu has been
	 * created.
	 */
	public static MenuActivity instance;
	public static boolean musicEnabled = true;
	/**
	 * Filled by loadPurchases from the "buy" preference file, defaulting to 0.
	 */
	public static int purchasedOne = 0;
	public static int purchasedTwo = 0;
	
	
	private int screenWidth;
	private int screenHeight;
	private int displayWidth;
	private int displayHeight;
	
	/**
	 * The callback keeps this activity so that it can wire up the menu buttons when message 1
	 * arrives.
	 */
	Handler handler = new Handler(new MenuHandlerCallback(this));
	Button startButton;
	Button helpButton;
	Button selectButton;
	Button exitButton;
	
	/* *****************子线程****************** */
	private Thread loopThread;
	/**
	 * One Runnable shared by every loop thread. On first launch both onCreate and onResume start a
	 * thread with it.
	 */
	private Runnable loopRunnable = new ProgressRunnable(this);
	
	HpBarView menuView;
	
/* *****************支付相关****************** */




	static final GameInterface.IPayCallback payCallback = new PayResultCallback();




	/**
	 * load the default screensize of android phones
	 */
	private void loadScreenSize() {
		// These window sizes become the HpBarView's layout size.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * load the default displaymetrics of android phones
	 */
	private void loadDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// These metric sizes become the HpBarView's scaling size.
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}

	public void exitGame() {

		// Hands the exit confirmation to the billing GameInterface, and ExitCallback receives the
		// outcome.
		GameInterface.exit(this, new ExitCallback(this));
	}
	/**
	 * Item 0 bills "001", 1 bills "002" and 2 bills "003", each after the game is flagged paused.
	 * Item 2 is billed only below five lives; otherwise a toast shows and button3Pressed is cleared.
	 * Any other value only sets pendingItem.
	 */
	public void purchase(Context context, int item) {
		// The pause flag is set for every item, including the full-lives case that bills nothing.
		AgileBuddyView.pauseMenuShown=true;
		this.pendingItem = item;
		
		if (pendingItem == 0) {
			
			  GameInterface.doBilling(context, true, true, "001",null, payCallback);
		} else if (pendingItem == 1) {
			
			    GameInterface.doBilling(context, true, true, "002",null, payCallback);
		
			    
		}
		else if (pendingItem == 2) {
			
			    if(GameEngine.lives<5)
			    {
			       GameInterface.doBilling(context, true, true, "003",null, payCallback);
			    }
			    else
			    {
			    	Toast.makeText(this, "当前血量已满!", Toast.LENGTH_LONG).show();
			    	AgileBuddyView.button3Pressed=false;
			    }
		
			    
		}
		
	}

	/**
	 * 应用付费相应的内容
	 */
	public void applyPurchase() {
		// Items 0 and 1 exclude each other: item 1 turns the shield on and strong mode off, and
		// item 0 does the reverse. Item 2 refills lives to the cap of 5.
		if (pendingItem == 1) {
			if (AgileBuddyView.gameModel.strongMode) {
				AgileBuddyView.gameModel.strongMode = false;
				
			}
			AgileBuddyView.gameModel.shielded = true;
		} else if (pendingItem == 0) {
			AgileBuddyView.gameModel.strongMode = true;
			if (AgileBuddyView.gameModel.shielded) {
				AgileBuddyView.gameModel.shielded = false;
				
			}
		}else if(pendingItem == 2){
			GameEngine.lives=5;
		}
		
		// Runs for any pendingItem, even -1, so AgileBuddyView.current has to be set whenever this
		// is called.
		AgileBuddyView.current.resumeGame();
	}

	public void loadPurchases() {
		SharedPreferences purchasePrefs = getSharedPreferences("buy", MODE_PRIVATE);
		purchasedOne = purchasePrefs.getInt("buy1", 0);
		purchasedTwo = purchasePrefs.getInt("buy2", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TelephonyManager telMgr = (TelephonyManager) this
			.getSystemService(Context.TELEPHONY_SERVICE);
		telMgr.listen(new PhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		telMgr.getCallState();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both sizes have to be read before the HpBarView below is built from them.
		loadScreenSize();
		loadDisplayMetrics();

		menuView = new HpBarView(this,screenWidth,screenHeight,displayWidth,displayHeight);
		
		loopThread = new Thread(loopRunnable);
		
		// The thread starts before the view is set as content and before instance is assigned.
		loopThread.start();
		
		Log.i("Activity", "onCreate");
		setContentView(menuView);
		// Screens opened later from this menu reach it through this field.
		instance = this;
		loadPurchases();
		
		
		/* ******************初始化***************** */
		GameInterface.initializeApp(this);
	
	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Runs on every menu creation, so any stored sounds value is replaced by GameInterface's
		// music setting each time.
		if (GameInterface.isMusicEnabled()) {
			/*
			 * 若支持音乐音效的，则可根据此值设置是否开启音乐音效。
			 */
			prefs.edit().putBoolean("org.example.agilebuddy.sounds", true).commit();
			musicEnabled = true;
		} else {
			/*
			 * 若不支持音乐音效的，则可根据此值屏蔽此值。
			 */
			musicEnabled = false;
			prefs.edit().putBoolean("org.example.agilebuddy.sounds", false).commit();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the HP view and recycles its bitmaps when the menu is destroyed.
		menuView.release();
		Log.i("Activity", "sendEmptyMessage");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		// Back opens the billing exit flow instead of closing directly; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			retValue = true;
		}
		return retValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// A new Thread is created because a Thread that has already been started cannot be started
		// again.
		loopThread = new Thread(loopRunnable);
		loopThread.start();
		Log.i("Activity", "onResume");
	
	}

	
	
	
}
