/*
 * Polling helpers that wait for conditions set on other threads, idling the main looper each
 * round, and that open a menu past its loading stage.
 */
package org.jalvovex.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.jalvovex.jsjl.R;
import org.robolectric.Robolectric;

/** Waits for the app's own threads while delivering what they post to the main looper. */
final class Waits {
	private Waits() {
	}

	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idled before each check, so messages the app's threads post to the main looper are
			// delivered.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails with the awaited condition's name once 10 seconds pass; otherwise it retries
			// every 20 ms.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Opens the menu as the splash does and waits until its loading bar gives way to the buttons. */
	static MenuActivity menu() throws InterruptedException {
		// The start button exists only after the loader posts the layout message, so its presence
		// shows the menu is ready.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		until("the menu layout", () -> menu.findViewById(R.id.startBt) != null);
		return menu;
	}
}
