/*
 * Covers the screens around the game: the menu's loading bar and buttons, the help and about
 * pages, the options screen and how its saved values reach the next game, and the menu's key
 * handling. Preferences are read through the default shared preferences, and the SDK music flag is
 * restored after each test because it is static.
 */
package org.jalvovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import cn.cmgame.billing.api.GameInterface;
import org.jalvovex.jsjl.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * Preference keys as the options screen and game write them.
	 */
	private static final String SOUNDS = "org.example.agilebuddy.sounds";
	private static final String VIBRATE = "org.example.agilebuddy.vibrate";
	private static final String POWER = "org.example.agilebuddy.power";

	@After
	public void restoreMusicSetting() {
		GameInterface.setMusicEnabled(true);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String startedClass(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Returns whether the down event was consumed; the up is sent only to finish the press.
	 */
	private static boolean pressKey(Activity activity, int keyCode) {
		boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return down;
	}

	@Test
	public void menuLoadsThenWiresItsButtons() throws Exception {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity menu = controller.get();
		ViewGroup content = menu.findViewById(android.R.id.content);
		// Before the layout arrives, the loading bar view is the content's only child.
		assertSame(menu.menuView, content.getChildAt(0));
		Waits.until("the menu layout", () -> menu.findViewById(R.id.startBt) != null);
		// The loader stops at exactly 100 before the buttons are shown.
		assertEquals(100, menu.counter);
		// Drawing into a 320 by 470 bitmap runs the bar's own drawing code once.
		menu.menuView.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		// a bar's layout is scaled by the screen size it is given, not by the last bar's
		assertEquals(960, new HpBarView(menu, 480, 800, 960, 1600).getLayoutParams().width);
		// Creating the menu sets the static instance that the billing callback goes through.
		assertSame(menu, MenuActivity.instance);

		menu.startButton.performClick();
		assertEquals(FkzlActivity.class.getName(), startedClass(menu));
		menu.helpButton.performClick();
		assertEquals(HelpActivity.class.getName(), startedClass(menu));
		menu.selectButton.performClick();
		assertEquals(SelectActivity.class.getName(), startedClass(menu));

		View oldStart = menu.startButton;
		// Pause and resume rerun the loader; with counter already at 100 it posts the layout at
		// once and the buttons are bound again.
		controller.pause().resume();
		Waits.until("the menu layout again", () -> menu.startButton != oldStart);
		assertSame(menu.startButton, menu.findViewById(R.id.startBt));

		menu.exitButton.performClick();
		// Exit goes through the SDK's confirm callback via the main looper, so it is idled before
		// checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void menuSoundPreferenceFollowsTheSdkMusicSetting() throws Exception {
		prefs().edit().putBoolean(SOUNDS, true).commit();
		// With the SDK's music flag off, the menu overwrites a saved true sound preference with
		// false and clears musicEnabled.
		GameInterface.setMusicEnabled(false);
		Robolectric.buildActivity(MenuActivity.class).setup();
		assertFalse(prefs().getBoolean(SOUNDS, true));
		assertFalse(MenuActivity.musicEnabled);

		GameInterface.setMusicEnabled(true);
		Robolectric.buildActivity(MenuActivity.class).setup();
		assertTrue(prefs().getBoolean(SOUNDS, false));
		assertTrue(MenuActivity.musicEnabled);
	}

	@Test
	public void helpSwallowsKeysAndClosesOnlyByItsButton() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Back and Menu are both consumed and neither closes the page; only its button does.
		assertTrue(pressKey(help, KeyEvent.KEYCODE_BACK));
		assertTrue(pressKey(help, KeyEvent.KEYCODE_MENU));
		assertFalse(help.isFinishing());
		help.findViewById(R.id.backbutton).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void optionsShowDefaultsWhenNeverSaved() {
		// With no saved values, both checkboxes show checked and the speed bar shows 40.
		prefs().edit().clear().commit();
		SelectActivity options = Robolectric.buildActivity(SelectActivity.class).setup().get();
		assertTrue(((CheckBox) options.findViewById(R.id.options_vibrate_checkbox)).isChecked());
		assertTrue(((CheckBox) options.findViewById(R.id.options_sounds_checkbox)).isChecked());
		assertEquals(40, ((SeekBar) options.findViewById(R.id.velocityController)).getProgress());
	}

	@Test
	public void optionsAreSavedAndTheNextGameUsesThem() throws Exception {
		Waits.menu();
		SelectActivity options = Robolectric.buildActivity(SelectActivity.class).setup().get();
		((CheckBox) options.findViewById(R.id.options_vibrate_checkbox)).performClick();
		((CheckBox) options.findViewById(R.id.options_sounds_checkbox)).performClick();
		SeekBar seekBar = options.findViewById(R.id.velocityController);
		// Moving the bar saves nothing; the power is written only when tracking stops.
		seekBar.setProgress(90);
		assertEquals(40, prefs().getInt(POWER, 40));
		options.onStopTrackingTouch(seekBar);
		assertFalse(prefs().getBoolean(VIBRATE, true));
		assertFalse(prefs().getBoolean(SOUNDS, true));
		assertEquals(90, prefs().getInt(POWER, 0));

		options.findViewById(R.id.buttonback).performClick();
		assertTrue(options.isFinishing());
		SelectActivity again = Robolectric.buildActivity(SelectActivity.class).setup().get();
		// Any key is consumed and closes the options screen, here Volume Up.
		assertTrue(pressKey(again, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(again.isFinishing());

		AgileBuddyView game = Robolectric.buildActivity(FkzlActivity.class).setup().get().gameView;
		assertFalse(game.soundEnabled);
		// Power 90 gives difficulty 5, so the fastest left tilt sets a pending speed of 15.
		assertEquals(5, difficultyOf(game));
	}

	/** The engine's fastest left tilt moves the runner by the difficulty plus 10. */
	private static int difficultyOf(AgileBuddyView game) {
		// Tilt -6 is the fastest left reading; e.g. difficulty 5 leaves a pending speed of 15.
		AgileBuddyView.gameModel.onTilt(-6);
		return AgileBuddyView.gameModel.pendingSpeed - 10;
	}

	@Test
	public void powerStepsGiveTheDifficulty() {
		// Each pair is a saved power and the difficulty it must give, covering the edges of every
		// step from -2 to 5.
		int[][] powerToDifficulty = { { 9, -2 }, { 10, -1 }, { 25, 0 }, { 40, 0 }, { 55, 1 }, { 69, 2 },
				{ 70, 3 }, { 89, 4 }, { 90, 5 } };
		FkzlActivity game = Robolectric.buildActivity(FkzlActivity.class).setup().get();
		for (int[] step : powerToDifficulty) {
			prefs().edit().putInt(POWER, step[0]).commit();
			// restartGame rereads the power preference, so one activity serves every row.
			game.gameView.restartGame();
			assertEquals("power " + step[0], step[1], difficultyOf(game.gameView));
		}
		// Ends the loop that setup started, since no GameHost owns this game.
		game.gameView.surfaceDestroyed(null);
	}

	@Test
	public void aboutPageClosesByItsButtonOrAnyKey() {
		AbsActivity about = Robolectric.buildActivity(AbsActivity.class).setup().get();
		assertEquals(R.id.button1, about.findViewById(R.id.button1).getId());
		about.findViewById(R.id.button1).performClick();
		assertTrue(about.isFinishing());
		AbsActivity again = Robolectric.buildActivity(AbsActivity.class).setup().get();
		assertTrue(pressKey(again, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(again.isFinishing());
	}

	@Test
	public void fullVersionHelpOpensMoreGamesInstead() throws Exception {
		MenuActivity menu = Waits.menu();
		// In the full version, Help shows a toast and starts no activity.
		menu.isFullVersion = true;
		menu.helpButton.performClick();
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void backKeyExitsTheMenuAndOtherKeysAreNotConsumed() throws Exception {
		MenuActivity menu = Waits.menu();
		// Volume Up returns false and leaves the menu open; only Back exits, after the looper
		// delivers the confirm.
		assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing());
		assertTrue(pressKey(menu, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}
