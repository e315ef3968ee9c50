package org.jalvovex.game;

class SecondThreadStarter implements Runnable {
	final ShopActivity activity;

	SecondThreadStarter(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shop2Animation.start();
	}
}
