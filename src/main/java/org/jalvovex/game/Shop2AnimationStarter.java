/*
 * Runnable that starts the shop screen's second item animation whenever it is run.
 */
package org.jalvovex.game;

class Shop2AnimationStarter implements Runnable {
	final ShopActivity activity;

	Shop2AnimationStarter(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shop2Animation.start();
	}
}
