/*
 * Launches the splash as the launcher would and checks the logo swap at 1.5 seconds, the finish
 * after at least three seconds and the handoff to a menu that goes on to show its buttons.
 */
package org.jalvovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.jalvovex.jsjl.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	@Test
	public void launcherShowsBothLogosThenOpensTheMenu() throws Exception {
		// The app must run under its own application class for the billing SDK.
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(R.drawable.logo, shadowOf(splash.logoImage.getDrawable()).getCreatedFromResId());

		// Advancing the main looper's clock by 1.5 s delivers the delayed message 0 that swaps the
		// image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(R.drawable.moleader, shadowOf(splash.logoImage.getDrawable()).getCreatedFromResId());

		// The delay thread runs on real time, so this polls instead of advancing the looper clock.
		Waits.until("the splash to finish", splash::isFinishing);
		assertTrue(System.currentTimeMillis() - splash.startTime >= 3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());

		// Built from the splash's own intent, so the menu starts as it would after the splash.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		Waits.until("the menu layout", () -> menu.findViewById(R.id.startBt) != null);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.exitBt).getVisibility());
	}
}
