/*
 * Handles splash-screen messages on LogoActivity's handler. Message 0 swaps the logo to the
 * moleader drawable, and message 1 opens MenuActivity and finishes the splash screen. Other codes
 * are ignored.
 */
package org.jalvovex.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.jalvovex.jsjl.R;

class LogoHandlerCallback implements Handler.Callback {
	final LogoActivity activity;

	LogoHandlerCallback(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		
		case 0:
			
			activity.logoImage.setImageResource(R.drawable.moleader);

			break;
		case 1:
			/*
			 * 关闭启动界面，开始主界面。
			 */
			
			Intent intent = new Intent(activity, MenuActivity.class);
			activity.startActivity(intent);
			// Finishing here takes the splash screen off the back stack, so Back from the menu
			// does not return to it.
			activity.finish();
			break;
		}
		return false;
	}
}
