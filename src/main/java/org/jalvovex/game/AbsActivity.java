/*
 * Shows the guany layout full screen with the display kept on, and closes either when button1 is
 * clicked or when any key is pressed. onCreate inflates the layout and registers this activity as
 * button1's click listener, so onClick only has to match that one id.
 */
package org.jalvovex.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import org.jalvovex.jsjl.R;

public class AbsActivity extends Activity implements View.OnClickListener {

	private AudioManager audioManager;
	
	/**
	 * Only button1 is handled; clicks from any other view fall through the switch and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.button1:
			AbsActivity.this.finish();
			break;
		}

	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telMgr.listen(new PhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		telMgr.getCallState();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/*
		 * 设置为全屏效果：（无标题无状态栏）
		 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The no-title request above has to come before this call, because the platform rejects
		// feature requests once content is set.
		setContentView(R.layout.guany);
		Button b = findViewById(R.id.button1);
		b.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key, not only Back, finishes the activity, and returning true marks the key as
			// consumed.
			finish();
		return true;
	}

	}
