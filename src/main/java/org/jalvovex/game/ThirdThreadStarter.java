package org.jalvovex.game;

class ThirdThreadStarter implements Runnable {
	final ShopActivity activity;

	ThirdThreadStarter(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shop1Animation.start();
	}
}
