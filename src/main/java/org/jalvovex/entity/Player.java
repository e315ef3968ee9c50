package org.jalvovex.entity;

import org.jalvovex.game.AgileBuddyView;
import org.jalvovex.game.TimedAnimation;

/**
 * Used by GameEngine as an enemy. Vertical position is kept in tenths so moves below one unit add
 * up: startY 700 is stored as 7000, and moveUp(60) moves it 6 units.
 */
public class Player {
	public int x;
	private int yTenths;
	private int width;
	private int height;
	private int type;
	private int step;
	private int gravity;
	private int maxSpeed;
	private int tickCount;

	public boolean movingRight;
	public static TimedAnimation planeRightAnim,birdLeftAnim,planeLeftAnim,birdRightAnim;
	public Player(int startX, int startY, int w, int h,
			int type, int step, int g) {
		x = startX;
		yTenths = startY * 10;
		width = w;
		height = h;
		this.type = type;
		this.step = step;
		gravity = g;
		maxSpeed = 10;
		tickCount = 0;
		// These animations are static, so every new Player replaces the shared instances for all
		// players.
		planeRightAnim=new TimedAnimation(AgileBuddyView.planeRightBitmap, 4, true, AgileBuddyView.frameDelayMs*2);
		planeLeftAnim=new TimedAnimation(AgileBuddyView.planeLeftBitmap, 4, true, AgileBuddyView.frameDelayMs*2);
		birdLeftAnim=new TimedAnimation(AgileBuddyView.birdLeftBitmap, 8, true, AgileBuddyView.frameDelayMs*2);
		birdRightAnim=new TimedAnimation(AgileBuddyView.birdRightBitmap, 8, true, AgileBuddyView.frameDelayMs*2);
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

	public int getTop() {
		// Integer division drops the last tenth: 7005 gives 700.
		return yTenths / 10;
	}

	public void moveUp(int amount) {
		// amount is in tenths, not whole units.
		yTenths -= amount;
	}

	public int getBottom() {
		// The height is added in whole units, after the tenths are divided out.
		return yTenths / 10 + height;
	}

	public int getType() {
		return type;
	}
}
