/*
 * Runnable that starts the shop screen's third item animation whenever it is run.
 */
package org.jalvovex.game;

class Shop3AnimationStarter implements Runnable {
	final ShopActivity activity;

	Shop3AnimationStarter(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shop3Animation.start();
	}
}
