/*
 * Plays whole games through GameHost: steering, sound and vibration, options that silence them,
 * pausing, resuming and leaving, game over with the saved ranking and replay, and the strict rule
 * for a new best score. Every test waits on the app's own threads with Waits or plain polling, and
 * the After hook stops the game loop so no thread runs into the next test.
 */
package org.jalvovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.jalvovex.entity.Obstacle;
import org.jalvovex.entity.Player;
import org.jalvovex.entity.Runner;
import org.jalvovex.jsjl.R;
import org.jalvovex.logic.GameEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private GameHost game;

	@Before
	public void playableMusic() {
		// Every media source reports 1000 ms of audio, so the view's MediaPlayer can prepare and
		// report that it is playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void stopGame() {
		// Tests that fail before building a host leave game null, so the loop is stopped only when
		// one exists.
		if (game != null) {
			game.stop();
		}
	}

	private static Bitmap bitmap(int id) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
	}

	private static SharedPreferences ranking() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AGILE_BUDDY_RANKING_INFOS", Context.MODE_PRIVATE);
	}

	private static void assertNoLoopErrors() {
		// The loop logs its failures under the empty tag with a message starting "Error at"; the
		// first such entry becomes a test failure that carries its throwable.
		ShadowLog.getLogsForTag("").stream().filter(log -> log.msg.startsWith("Error at")).findFirst()
				.ifPresent(log -> { throw new AssertionError("game loop failed", log.throwable); });
	}

	private boolean played(int rawId) throws Exception {
		Field field = AgileBuddyView.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		// The sound pool is private to the view, so reflection reads it and the shadow reports
		// whether the raw id was ever played.
		return shadowOf((SoundPool) field.get(game.view)).wasResourcePlayed(rawId);
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void tiltSteersTheRunnerWhileFramesAreDrawnWithSoundAndVibration() throws Exception {
		game = new GameHost();
		assertTrue(game.view.music.isPlaying());
		assertTrue(game.view.music.isLooping());
		GameEngine engine = AgileBuddyView.gameModel;
		Runner runner = engine.getRunner();
		int startX = runner.x;
		// Left tilt of -3.5 sets a pending speed of 6, so the runner moves right of where it
		// started.
		game.tilt(-3.5f);
		assertEquals(6, engine.pendingSpeed);
		Waits.until("the runner to move right", () -> runner.x > startX);
		game.tilt(0);
		// A level reading stops steering; more than 30 frames lets the runner reach the first
		// platform.
		Waits.until("frames", () -> engine.frames > 30);

		// the first platform, a life item, meets the runner after a few frames
		Waits.until("an engine event", () -> vibrator().getMilliseconds() == 25);
		// A 25 ms vibration marks the engine event, and the same event played the tool sound.
		assertTrue(played(R.raw.tools));

		// paused, the test puts every kind of sprite and effect on screen: a boost, a bursting
		// item, enemies that hit and enemies that fly; the hits cost the last lives
		AgileBuddyView.pauseMenuShown = true;
		// The sprites are added only once no loop thread runs, so the loop never sees the lists
		// change under it.
		Waits.until("the loop to stop", () -> GameHost.gameLoops() == 0);
		runner.boosted = true;
		// Put first and placed 10 px up and left of the runner's lower-left corner, so the runner
		// overlaps it on the first frame after resuming.
		engine.getPlatforms().addFirst(new Obstacle(runner.getLeft() - 10, runner.getBottom() - 10, 50, 60, 3));
		// type takes 2 and then 4; each type gets one enemy on top of the runner, which hits at
		// once, and one at (100, 400), away from it.
		for (int type = 2; type <= 4; type += 2) {
			engine.getEnemies().add(new Player(runner.getLeft(), runner.getTop(), 50, 50, type, 8, 15));
			engine.getEnemies().add(new Player(100, 400, 50, 50, type, 8, 15));
		}
		game.view.resumeGame();
		// gameState 2 is the game-over state that the other tests also wait for.
		Waits.until("the hits to end the game", () -> engine.gameState == 2);
		assertNoLoopErrors();

		// Pausing the activity must also stop the music.
		game.controller.pause();
		assertFalse(game.view.music.isPlaying());
	}

	@Test
	public void optionsTurnSoundAndVibrationOff() throws Exception {
		// Vibration is off in saved preferences, and the SDK's music flag is off only while the
		// host is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("org.example.agilebuddy.vibrate", false).commit();
		cn.cmgame.billing.api.GameInterface.setMusicEnabled(false);
		try {
			game = new GameHost();
		} finally {
			// Restored in finally, so a failed start cannot leave music disabled for later tests.
			cn.cmgame.billing.api.GameInterface.setMusicEnabled(true);
		}
		assertFalse(game.view.music.isPlaying());
		// An empty platform list means the first platform was taken, which played the tool sound
		// and vibrated in the first test.
		Waits.until("the first platform to be taken", () -> AgileBuddyView.gameModel.getPlatforms().isEmpty());
		assertFalse(played(R.raw.tools));
		assertEquals(0, vibrator().getMilliseconds());
		// Tilting 6 runs the runner into hits until game over, yet the collision sound must never
		// play.
		game.tilt(6);
		Waits.until("game over", () -> AgileBuddyView.gameModel.gameState == 2);
		assertFalse(played(R.raw.pengzhuang));
	}

	@Test
	public void pauseResumeAndLeave() throws Exception {
		game = new GameHost();
		// A lock made here reports the keyguard state the game set: off while the game runs, on
		// again after destroy.
		KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) game.activity.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
		ShadowSensorManager sensors = shadowOf((SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE));
		assertFalse(shadowOf(keyguard).isEnabled());
		Bitmap pause = bitmap(R.drawable.zhanting);
		int w = game.view.getWidth();
		int h = game.view.getHeight();
		// Centre of the pause icon, drawn 10 px in from the right edge and flush with the bottom.
		game.touch(w - 10 - pause.getWidth() / 2, h - pause.getHeight() / 2);
		assertTrue(AgileBuddyView.pauseMenuShown);
		Waits.until("the loop to stop", () -> GameHost.gameLoops() == 0);
		// Frame count at the pause; resuming must add more than 5 frames to it.
		int frames = AgileBuddyView.gameModel.frames;

		Bitmap resume = bitmap(R.drawable.huidaoyx);
		// Centre of the resume button, horizontally centred and just above a third of the height.
		game.touch(w / 2, h / 3 - resume.getHeight() / 2);
		assertFalse(AgileBuddyView.pauseMenuShown);
		Waits.until("frames after resuming", () -> AgileBuddyView.gameModel.frames > frames + 5);

		// Back as a down and up pair opens the pause menu instead of finishing the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		game.activity.dispatchKeyEvent(back);
		game.activity.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		assertTrue(AgileBuddyView.pauseMenuShown);
		assertFalse(game.activity.isFinishing());
		Waits.until("the loop to stop again", () -> GameHost.gameLoops() == 0);

		// The return-to-menu button sits just below a third of the height; it finishes the
		// activity, but sensor listeners stay registered until the lifecycle tears the activity
		// down.
		game.touch(w / 2, h / 3 + bitmap(R.drawable.fanhuicaidan).getHeight() / 2);
		assertTrue(game.activity.isFinishing());
		assertFalse(sensors.getListeners().isEmpty());
		// Only destroy re-enables the keyguard and unregisters the sensor listeners.
		game.controller.pause().stop().destroy();
		assertTrue(shadowOf(keyguard).isEnabled());
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void losingEveryLifeShowsTheRankingAndReplayStartsOver() throws Exception {
		game = new GameHost();
		GameEngine engine = AgileBuddyView.gameModel;
		game.tilt(6);
		// the main looper is left idle: the game-over frame saves the score itself, so the best row
		// it draws already shows it
		long end = System.currentTimeMillis() + 10000;
		while ((engine.gameState != 2 || GameHost.gameLoops() > 0) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(0, GameEngine.lives);
		// Score is frames divided by 10 with integer division: 347 frames give 34.
		int score = engine.frames / 10;
		assertTrue(score > 0);
		assertEquals(score, ranking().getInt("org.sampledev.agilebuddy.ranking.score", -1));
		// Two digits, two digits and four digits, separated by slashes.
		assertTrue(ranking().getString("org.sampledev.agilebuddy.ranking.date", "").matches("\\d\\d/\\d\\d/\\d{4}"));

		int w = game.view.getWidth();
		int h = game.view.getHeight();
		Bitmap replay = bitmap(R.drawable.chongxks);
		// Replay button centre, 2.5 icon heights above the bottom.
		game.touch(w / 2, h - replay.getHeight() * 5 / 2);
		// Replay builds a new engine and refills the static lives to 5.
		assertNotSame(engine, AgileBuddyView.gameModel);
		assertEquals(5, GameEngine.lives);
		Waits.until("the new game's frames", () -> AgileBuddyView.gameModel.frames > 5);

		game.tilt(6);
		Waits.until("the second game over", () -> AgileBuddyView.gameModel.gameState == 2);
		Waits.until("the loop to stop", () -> GameHost.gameLoops() == 0);
		Bitmap menu = bitmap(R.drawable.fanhuicaidan);
		// Return-to-menu button centre on the ranking, 1.5 icon heights above the bottom.
		game.touch(w / 2, h - menu.getHeight() * 3 / 2);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void helpBackOnTheRankingFinishesTheGame() throws Exception {
		game = new GameHost();
		game.tilt(6);
		Waits.until("game over", () -> AgileBuddyView.gameModel.gameState == 2);
		Bitmap helpBack = bitmap(R.drawable.bangzhufanhui);
		// Help-back button centre in the bottom-right corner of the ranking screen.
		game.touch(game.view.getWidth() - helpBack.getWidth() / 2, game.view.getHeight() - helpBack.getHeight() / 2);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void onlyAStrictlyHigherScoreIsSaved() throws Exception {
		game = new GameHost();
		// The loop is stopped first so only the calls below write to the ranking.
		game.stop();
		ranking().edit().putInt("org.sampledev.agilebuddy.ranking.score", 7)
				.putString("org.sampledev.agilebuddy.ranking.date", "01/01/2000").commit();
		// An equal score of 7 and a lower one of 3 are both rejected and leave the stored date
		// alone; only 8 replaces the score and the date.
		assertFalse(game.view.saveRankingScore(7));
		assertFalse(game.view.saveRankingScore(3));
		assertEquals("01/01/2000", ranking().getString("org.sampledev.agilebuddy.ranking.date", ""));
		assertTrue(game.view.saveRankingScore(8));
		assertEquals(8, ranking().getInt("org.sampledev.agilebuddy.ranking.score", 0));
		assertNotEquals("01/01/2000", ranking().getString("org.sampledev.agilebuddy.ranking.date", ""));
	}
}
