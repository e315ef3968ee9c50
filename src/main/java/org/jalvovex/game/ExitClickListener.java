/*
 * Click handler for the menu's exit button that reaches the menu activity through the handler
 * callback it holds and calls exitGame.
 */
package org.jalvovex.game;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final MenuHandlerCallback callback;

	ExitClickListener(MenuHandlerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.menuActivity.exitGame();
	}
}
