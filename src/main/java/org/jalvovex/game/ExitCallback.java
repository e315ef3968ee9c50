/*
 * Exit-confirmation callback handed to the billing SDK; only once the player confirms leaving does
 * it finish the menu activity.
 */
package org.jalvovex.game;

import cn.cmgame.billing.api.GameInterface;

class ExitCallback implements GameInterface.ExitConfirmCallback {
	final MenuActivity activity;

	ExitCallback(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}
}
