package org.jalvovex.game;

class SplashDelayRunnable implements Runnable {
	final LogoActivity activity;

	SplashDelayRunnable(LogoActivity activity) {
		this.activity = activity;
	}

	
	/**
	 * Spins until startTime plus 3000 ms, so it must run off the UI thread. It then asks the
	 * handler to open the menu.
	 */
	@Override
	public void run() {
		// busy-wait until three seconds have passed since the start time
		do {
			System.currentTimeMillis();
		} while (System.currentTimeMillis() - activity.startTime < 3000);
		activity.handler.sendEmptyMessage(1);

	}

}
