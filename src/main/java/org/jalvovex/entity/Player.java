package org.jalvovex.entity;

import org.jalvovex.game.AgileBuddyView;
import org.jalvovex.game.TimedAnimation;

/**
 * Used by GameEngine as an enemy. Vertical position is kept in tenths so moves below one unit add
 * up: scoreBase 700 is stored as 7000, and reduceScore(60) moves it 6 units.
 */
public class Player {
	public int x;
	private int scoreTenths;
	private int width;
	private int heightBonus;
	private int limit;
	private int jumpPower;
	private int gravity;
	private int maxSpeed;
	private int tickCount;

	public boolean grounded;
	public static TimedAnimation idleAnim,jumpAnim,runAnim,fallAnim;
	public Player(int startX, int scoreBase, int playerWidth, int bonus,
			int limit, int jumpFrames, int g) {
		x = startX;
		scoreTenths = scoreBase * 10;
		width = playerWidth;
		heightBonus = bonus;
		this.limit = limit;
		jumpPower = jumpFrames;
		gravity = g;
		maxSpeed = 10;
		tickCount = 0;
		// These animations are static, so every new Player replaces the shared instances for all
		// players.
		idleAnim=new TimedAnimation(AgileBuddyView.birdRightBitmap, 4, true, AgileBuddyView.frameDelayMs*2);
		runAnim=new TimedAnimation(AgileBuddyView.birdLeftBitmap, 4, true, AgileBuddyView.frameDelayMs*2);
		jumpAnim=new TimedAnimation(AgileBuddyView.nestLeftBitmap, 8, true, AgileBuddyView.frameDelayMs*2);
		fallAnim=new TimedAnimation(AgileBuddyView.nestRightBitmap, 8, true, AgileBuddyView.frameDelayMs*2);
	}

	public int getX() {
		return x;
	}

	public void moveRight(int dx) {
		x += dx;
	}

	public int getRight() {
		return x + width;
	}

	public void moveLeft(int dx) {
		x -= dx;
	}

	public int getScore() {
		// Integer division drops the last tenth: 7005 gives 700.
		return scoreTenths / 10;
	}

	public void reduceScore(int amount) {
		// amount is in tenths, not whole units.
		scoreTenths -= amount;
	}

	public int getHeight() {
		// The bonus is added in whole units, after the tenths are divided out.
		return scoreTenths / 10 + heightBonus;
	}

	public int getLimit() {
		return limit;
	}
}
