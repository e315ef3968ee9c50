package org.jalvovex.game;

class FirstThreadStarter implements Runnable {
	final ShopActivity activity;

	FirstThreadStarter(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shop3Animation.start();
	}
}
