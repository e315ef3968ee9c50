/*
 * Billing-result callback: when the SDK reports the payment as paid, it applies the pending item
 * through the static menu instance.
 */
package org.jalvovex.game;

import cn.cmgame.billing.api.GameInterface;

class PayResultCallback implements GameInterface.IPayCallback {

	/**
	 * A paid answer applies the pending item and resumes the game. Any other answer leaves the
	 * game on its pause menu.
	 */
	@Override
	public void onResult(int result, String billingIndex) {
		if (result == GameInterface.PAID) {
			MenuActivity.instance.applyPurchase();
		}
	}
}
