/*
 * Test fixture that brings up a running game screen under Robolectric. It opens the menu, follows
 * the intent fired by the Start button, and registers an accelerometer before the game activity
 * subscribes to sensors. A proxy SurfaceHolder hands the view one canvas over a bitmap. Tests then
 * steer with tilt, press with touch, count live loop threads with gameLoops and end the loop with
 * stop. The game's static flags are reset first because they outlive each test.
 */
package org.jalvovex.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.jalvovex.entity.Runner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the host's part for the game screen: an accelerometer, and a surface whose canvas draws
 * into a bitmap. Robolectric gives neither.
 */
final class GameHost {
	final MenuActivity menu;
	final ActivityController<FkzlActivity> controller;
	final FkzlActivity activity;
	final AgileBuddyView view;
	final Bitmap frame;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	/** Opens the menu, presses Start and gives the new game screen its surface. */
	GameHost() throws Exception {
		// These statics persist across tests in one JVM, so a game left paused, with a button
		// pressed or with a dead runner would otherwise start in that state.
		AgileBuddyView.pauseMenuShown = false;
		AgileBuddyView.button1Pressed = AgileBuddyView.button2Pressed = AgileBuddyView.button3Pressed = false;
		Runner.dead = false;
		menu = Waits.menu();
		menu.startButton.performClick();
		Intent start = shadowOf(menu).getNextStartedActivity();
		// Added before setup so the accelerometer already exists when the activity looks it up and
		// registers its listener.
		shadowOf(sensorManager()).addSensor(accelerometer);
		controller = Robolectric.buildActivity(FkzlActivity.class, start).setup();
		activity = controller.get();
		view = activity.gameView;
		// Sized from the laid-out view, so every frame the loop draws lands in this one bitmap at
		// full size.
		frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		// The proxy answers lockCanvas with the shared canvas and every other holder call with
		// null.
		Object holder = Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		// The view keeps its holder in a private field, so reflection swaps in the proxy before
		// surfaceCreated is delivered with it.
		Field field = AgileBuddyView.class.getDeclaredField("surfaceHolder");
		field.setAccessible(true);
		field.set(view, holder);
		view.surfaceCreated((SurfaceHolder) holder);
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	void tilt(float x) {
		// Only the sideways value varies; z holds gravity. In the tests, -3.5 gives the engine a
		// pending speed of 6 and moves the runner right, while 6 runs it into every hit until game
		// over.
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 9.8f }).build());
	}

	void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sends a single down event with no matching up; the game acts on the press itself.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** How many threads are inside the game loop. */
	static long gameLoops() {
		// Scans every live thread's stack for AgileBuddyView.run anywhere in it, so 0 means no
		// loop is running and 1 means exactly one.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(AgileBuddyView.class.getName()) && f.getMethodName().equals("run"))).count();
	}

	/** Ends the game loop, as the host does when the surface goes away. */
	void stop() {
		view.surfaceDestroyed(null);
	}
}
