/*
 * Handles menu messages on MenuActivity's handler. Message 1 replaces the current content with the
 * menu layout and gives each of its four buttons a listener. The listeners all receive this
 * callback, so they share its menuActivity and its single Intent object. Every message returns
 * true, whether it was handled or not.
 */
package org.jalvovex.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import org.jalvovex.jsjl.R;

class MenuHandlerCallback implements Handler.Callback {
	final MenuActivity menuActivity;
	Intent intent;

	MenuHandlerCallback(MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
		intent = new Intent();
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch(msg.what){
		case 1:
			// The buttons have to be looked up after this call, because before it the HpBarView is
			// the content and does not contain these ids.
			menuActivity.setContentView(R.layout.menu);
			menuActivity.startButton = menuActivity.findViewById(R.id.startBt);
			menuActivity.helpButton = menuActivity.findViewById(R.id.helpBt);
			menuActivity.selectButton = menuActivity.findViewById(R.id.selectBt);
			menuActivity.exitButton = menuActivity.findViewById(R.id.exitBt);
		
			menuActivity.startButton.setOnClickListener(new StartClickListener(this));
			menuActivity.helpButton.setOnClickListener(new HelpClickListener(this));
			menuActivity.selectButton.setOnClickListener(new SelectClickListener(this));
			menuActivity.exitButton.setOnClickListener(new ExitClickListener(this));
			break;
		}

		return true;
	}
}
