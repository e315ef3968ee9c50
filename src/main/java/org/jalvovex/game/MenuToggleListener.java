package org.jalvovex.game;

import android.view.View;

class MenuToggleListener implements View.OnClickListener {
	final MenuHandlerCallback callback;

	MenuToggleListener(MenuHandlerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.menuActivity.exitGame();
	}
}
