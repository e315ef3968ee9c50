/*
 * Full-screen splash that shows the first logo and swaps it for the second when handler message 0
 * arrives 1.5 seconds later. A separate thread started in onCreate ends the splash and opens the
 * menu, measuring the three seconds from startTime.
 */
package org.jalvovex.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import org.jalvovex.jsjl.R;

/**
 * Splash screen: a first logo, then the second one, then the menu three seconds after the start.
 */
public class LogoActivity extends Activity {
	ImageView logoImage;
	long startTime;
	/**
	 * Its callback receives the delayed message 0 queued in onCreate, which swaps the logo image.
	 */
	Handler handler = new Handler(new LogoHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		logoImage = new ImageView(this);
		logoImage.setImageResource(R.drawable.logo);
		setContentView(logoImage);

		// Taken just after the first logo is set, so the three seconds count from when it appears;
		// the splash test compares elapsed time against this field.
		startTime = System.currentTimeMillis();
		// The second logo takes over half way through the three seconds.
		handler.sendEmptyMessageDelayed(0, 1500);
		// The handler only swaps the image; this thread ends the splash.
		new Thread(new SplashDelayRunnable(this)).start();
	}
}
