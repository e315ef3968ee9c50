/*
 * Click handler for the options button: it points the callback's shared Intent at SelectActivity
 * and starts it from the menu activity.
 */
package org.jalvovex.game;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
	final MenuHandlerCallback callback;

	SelectClickListener(MenuHandlerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.intent.setClass(callback.menuActivity, SelectActivity.class);
		callback.menuActivity.startActivity(callback.intent);
	}
}
