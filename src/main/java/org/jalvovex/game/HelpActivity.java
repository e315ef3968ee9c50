/*
 * Shows the help layout full screen with the display kept on. The only way out is the on-screen
 * back button, whose HelpCloseListener finishes this activity.
 */
package org.jalvovex.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import org.jalvovex.jsjl.R;

public class HelpActivity extends Activity  {
	private Button backButton;
	private AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telMgr.listen(new PhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		telMgr.getCallState();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		setContentView(R.layout.help);

		// The listener holds this activity so that its click can finish it.
		backButton = findViewById(R.id.backbutton);
		backButton.setOnClickListener(new HelpCloseListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Consumes every key, including Back, so hardware keys never close this screen; only
			// the back button does.
			return true;
		

	}
}
