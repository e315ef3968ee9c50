/*
 * Runnable that starts the shop screen's first item animation whenever it is run.
 */
package org.jalvovex.game;

class Shop1AnimationStarter implements Runnable {
	final ShopActivity activity;

	Shop1AnimationStarter(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shop1Animation.start();
	}
}
