/*
 * Tests the per-tick rules of GameEngine under Robolectric. Each test starts from a new engine on
 * a 320x470 screen with 0 as its second argument. It places obstacles or enemies beside the runner
 * and drives ticks by calling update(). Assertions read static counters, public flags and the
 * sound event that takeEvent() returns. lives, collected and Runner.dead are static and outlive a
 * test, so setup resets lives and dead.
 */
package org.jalvovex.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jalvovex.entity.Obstacle;
import org.jalvovex.entity.Player;
import org.jalvovex.entity.Runner;
import org.jalvovex.entity.Screen;
import org.jalvovex.game.FkzlActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies the Android classes that building the activity needs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
	private GameEngine engine;
	private Runner runner;

	@Before
	public void newEngine() {
		// the game screen loads the sprites that the engine's entities use
		Robolectric.buildActivity(FkzlActivity.class).setup();
		engine = new GameEngine(new Screen(0, 0, 320, 470), 0);
		runner = engine.getRunner();
		// Static state survives from the previous test, so it is reset after the engine is built.
		GameEngine.lives = 3;
		Runner.dead = false;
	}

	/**
	 * Each update() is one tick, and the timing tests count ticks exactly.
	 */
	private void ticks(int count) {
		for (int i = 0; i < count; i++) {
			engine.update();
		}
	}

	/** An item of this type where the runner stands; returns the sound event of the tick. */
	private int takeItem(int type) {
		// Clearing first leaves the new obstacle as the only one, so the event read back belongs
		// to it.
		engine.getPlatforms().clear();
		engine.getPlatforms().add(new Obstacle(140, 100, 50, 60, type));
		engine.update();
		return engine.takeEvent();
	}

	private void meetEnemy(int type) {
		engine.getEnemies().add(new Player(150, 50, 50, 50, type, 8, 15));
		engine.update();
	}

	@Test
	public void tiltBandsAndDeadZone() {
		// Tilt maps inversely to speed in bands. -1.5 and 1.49 fall in the dead zone and give 0,
		// while 1.5 already gives -4.
		float[] tilts = { -6, -4.5f, -3.5f, -2.5f, -1.8f, -1.5f, 1.49f, 1.5f, 2.5f, 3.5f, 4.5f, 6 };
		int[] speeds = { 10, 8, 6, 5, 4, 0, 0, -4, -5, -6, -8, -10 };
		for (int i = 0; i < tilts.length; i++) {
			engine.onTilt(tilts[i]);
			assertEquals("tilt " + tilts[i], speeds[i], engine.pendingSpeed);
		}
		// 5 lies in the band beyond 4.5, so it gives the same -10 as 6.
		engine.onTilt(5);
		assertEquals(-10, engine.pendingSpeed);
		// With 2 as the second argument, the outermost band gives 12 instead of 10.
		GameEngine harder = new GameEngine(new Screen(0, 0, 320, 470), 2);
		harder.onTilt(-6);
		assertEquals(12, harder.pendingSpeed);
	}

	@Test
	public void wallBumpsCostALifeUnlessProtected() {
		// A bump at x 0 costs one life and puts the runner at 80. A bump at x 300 costs one and
		// puts it at 130. The third loss sets dead, and a further bump leaves lives at 0.
		runner.setX(0);
		engine.update();
		assertEquals(2, GameEngine.lives);
		assertEquals(80, runner.x);
		runner.setX(300);
		engine.update();
		assertEquals(1, GameEngine.lives);
		assertEquals(130, runner.x);
		runner.setX(0);
		engine.update();
		assertEquals(0, GameEngine.lives);
		assertTrue(Runner.dead);
		runner.setX(0);
		engine.update();
		assertEquals(0, GameEngine.lives);

		// Each of these four flags alone prevents the loss, so lives stay 3.
		GameEngine.lives = 3;
		engine.strongMode = true;
		runner.setX(0);
		engine.update();
		engine.strongMode = false;
		engine.shielded = true;
		runner.setX(300);
		engine.update();
		engine.shielded = false;
		runner.shielded = true;
		runner.setX(0);
		engine.update();
		runner.shielded = false;
		runner.springy = true;
		runner.setX(300);
		engine.update();
		assertEquals(3, GameEngine.lives);
	}

	@Test
	public void eachItemTypeDoesItsOwnThing() {
		// Type 0 gives event 6 and one life, sets onPlatform and removes the item.
		assertEquals(6, takeItem(0));
		assertEquals(4, GameEngine.lives);
		assertTrue(runner.onPlatform);
		assertTrue(engine.getPlatforms().isEmpty());

		// collected is never reset, so it is compared with its value before the pickup.
		int collected = GameEngine.collected;
		assertEquals(6, takeItem(1));
		assertEquals(collected + 1, GameEngine.collected);
		assertEquals(4, GameEngine.lives);

		assertEquals(6, takeItem(2));
		assertEquals(5, GameEngine.lives);
		assertTrue(runner.springy);

		// Type 3 gives event 4, costs one life, sets bouncing, springOn and bumpLeft, and clears
		// springy.
		assertEquals(4, takeItem(3));
		assertEquals(4, GameEngine.lives);
		assertTrue(runner.bouncing);
		assertTrue(engine.springOn && engine.bumpLeft);
		assertFalse(runner.springy);

		assertEquals(6, takeItem(4));
		assertEquals(5, GameEngine.lives);
		assertTrue(runner.boosted);

		runner.boosted = false;
		assertEquals(5, takeItem(5));
		assertEquals(5, GameEngine.lives);
		assertTrue(runner.shielded);
	}

	@Test
	public void enemiesCostOneOrThreeLivesAndNeverBelowZero() {
		// Type 4 costs one life (5 to 4). Type 2 costs three (4 to 1). Both remove the enemy.
		GameEngine.lives = 5;
		meetEnemy(4);
		assertEquals(4, GameEngine.lives);
		assertTrue(engine.birdHit);
		meetEnemy(2);
		assertEquals(1, GameEngine.lives);
		assertTrue(engine.planeHit);
		assertTrue(engine.getEnemies().isEmpty());

		engine.shielded = true;
		meetEnemy(2);
		assertEquals(1, GameEngine.lives);
		engine.shielded = false;
		// At 1 life a three-life hit stops at 0 rather than -2 and sets dead.
		meetEnemy(2);
		assertEquals(0, GameEngine.lives);
		assertTrue(Runner.dead);
	}

	@Test
	public void shieldBoostAndStrongModeRunOut() {
		engine.getPlatforms().clear();
		// The boost lasts exactly 100 ticks: it is still on after 99 and off after 100.
		runner.boosted = true;
		ticks(99);
		assertTrue(runner.boosted);
		ticks(1);
		assertFalse(runner.boosted);

		// Strong mode absorbs two hits and ends on the third, which is absorbed too, so lives stay
		// 3.
		engine.strongMode = true;
		meetEnemy(4);
		meetEnemy(2);
		assertTrue(engine.strongMode);
		meetEnemy(4);
		assertFalse(engine.strongMode);
		assertEquals(3, GameEngine.lives);

		engine.shielded = true;
		ticks(599);
		assertTrue(engine.shielded);
		ticks(1);
		assertFalse(engine.shielded);
	}

	@Test
	public void platformsAndEnemiesSpawnOnTime() {
		engine.getPlatforms().clear();
		// After clearing, a platform appears on tick 160 and the first enemy on tick 300.
		ticks(159);
		assertTrue(engine.getPlatforms().isEmpty());
		ticks(1);
		assertEquals(1, engine.getPlatforms().size());
		ticks(139);
		assertTrue(engine.getEnemies().isEmpty());
		ticks(1);
		assertEquals(1, engine.getEnemies().size());
	}
}
