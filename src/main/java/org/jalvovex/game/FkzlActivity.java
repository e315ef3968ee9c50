/*
 * Hosts the game screen. onCreate makes the window full screen and keeps it on, reads the screen
 * size in two ways, dismisses the keyguard, and sets an AgileBuddyView built from those sizes as
 * the content. An accelerometer listener then feeds tilt into that view at game rate until
 * onDestroy, which also re-enables the keyguard. onPause and onResume pause and restart the view's
 * music, and the Back key only sets the shared pauseMenuShown flag.
 */
package org.jalvovex.game;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class FkzlActivity extends Activity {
	 AgileBuddyView gameView;
	private SensorManager sensorManager;
	private Sensor sensor;
	private SensorEventListener sensorListener;
	private KeyguardManager.KeyguardLock keyLock;
	private int viewWidth;
	private int viewHeight;
	private int displayWidth;
	private int displayHeight;

	/**
	 * Reads the default display's width and height, which become the game view's first two size
	 * arguments.
	 */
	private void loadDisplaySize() {
		viewWidth= getWindowManager().getDefaultDisplay().getWidth();
		viewHeight=getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Reads the DisplayMetrics pixel counts, which are passed as the game view's last two size
	 * arguments.
	 */
	private void loadDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayWidth=metrics.widthPixels;
		displayHeight=metrics.heightPixels;
	}

	public void finish() {
		super.finish();
		
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Both sizes have to be read before the game view is constructed below, because they are
		// its constructor arguments.
		loadDisplaySize();
		loadDisplayMetrics();

		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyLock = km.newKeyguardLock("FkzlActivity");
		// Dismisses the keyguard so the lock screen does not cover the game, until onDestroy.
		keyLock.disableKeyguard();

		gameView = new AgileBuddyView(this, viewWidth, viewHeight, 
                displayWidth, displayHeight);
		setContentView(gameView);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new AccelerometerListener(this);
		
		// Registered only after gameView exists, because each reading calls gameView.setSpeed.
		// onDestroy unregisters it.
		sensorManager.registerListener(sensorListener,sensor,SensorManager.SENSOR_DELAY_GAME);
		
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
				AgileBuddyView.pauseMenuShown=true;
			
		
		
		}
		// Returns false for every key, including Back after the flag is set, so no key is reported
		// as consumed.
		return false;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.pauseMusic();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		gameView.playMusic();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		keyLock.reenableKeyguard();
		sensorManager.unregisterListener(sensorListener);
	}
	
}
