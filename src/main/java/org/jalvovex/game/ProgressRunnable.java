/*
 * Background loader for the menu that raises the shared counter and the loading bar to 100. It
 * then posts message 1 to the menu's handler so the button layout replaces the bar.
 */
package org.jalvovex.game;

class ProgressRunnable implements Runnable {
	final MenuActivity activity;

	ProgressRunnable(MenuActivity activity) {
		this.activity = activity;
	}

	/**
	 * Raises the loading bar one percent every 20 ms while the menu is in front, then asks the
	 * handler for the menu layout. counter is shared, so a later run starts where the last stopped.
	 */
	@Override
	public void run() {
		while (activity.resumed) {
			// Locked on the activity so that checking and incrementing counter stays one step if
			// another run of this loader overlaps.
			synchronized (activity) {
				if (activity.counter >= 100) {
					break;
				}
				activity.counter++;
				activity.menuView.setHp(activity.counter);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A menu that left the foreground mid-load gets no message. If counter was already 100, a
		// new run skips the loop and posts at once.
		if (activity.resumed) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
