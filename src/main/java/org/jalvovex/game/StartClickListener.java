/*
 * Handles the menu's start button. Without the full-version flag it opens FkzlActivity using the
 * callback's shared Intent; with it, it replaces that Intent with one for AbsActivity and opens
 * that.
 */
package org.jalvovex.game;

import android.content.Intent;
import android.view.View;

class StartClickListener implements View.OnClickListener {
	final MenuHandlerCallback callback;

	StartClickListener(MenuHandlerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (!callback.menuActivity.isFullVersion) {
			callback.intent.setClass(callback.menuActivity, FkzlActivity.class);
			callback.menuActivity.startActivity(callback.intent);
		}else{
			// The new Intent stays in the callback, so later help clicks reuse it through
			// setClass.
			callback.intent = new Intent(callback.menuActivity,
					AbsActivity.class);
			callback.menuActivity.startActivity(callback.intent);
		}
	}
}
