/*
 * Position, size, flags and animations of the character that GameEngine moves and tests for hits.
 * y is stored in tenths: the constructor multiplies startY by 10, while setY and moveY take tenths
 * directly. The four edge getters report a box inset by 10 on every side, and GameEngine uses that
 * box for its collision tests. state holds the code GameEngine derives from horizontal speed: 3 at
 * rest, 4 for negative speed, 5 for positive.
 */
package org.jalvovex.entity;

import org.jalvovex.game.AgileBuddyView;
import org.jalvovex.game.TimedAnimation;

public class Runner {
	/**
	 * Static, so every Runner shares it; GameEngine sets it once lives reach 0.
	 */
	public static boolean dead;
	public  TimedAnimation boostAnim, climbAnim, superBabyAnim, deadAnim,
			flyAnim, runAnim;
	/**
	 * These static fields are reassigned by each new Runner, so they hold the animations of the
	 * last one built.
	 */
	public static TimedAnimation superBabyRightAnim, babyRightAnim, superBabyLeftAnim,
			babyLeftAnim, idleAnim;
	private int frameCount = 0;
	public int bonus = 0;
	public boolean boosted, onPlatform, springy, bouncing, shielded = false;
	public int width, height;
	public int x, y;
	public int state;


	public Runner(int startX, int startY, int w, int h) {
		x = startX;
		y = startY * 10;
		width = w;
		height = h;
		state = 3;
		idleAnim=new TimedAnimation(AgileBuddyView.bubbleBlastBitmap,6,true,AgileBuddyView.frameDelayMs*2);
		flyAnim=new TimedAnimation(AgileBuddyView.normalCoinBitmap, 8, true, AgileBuddyView.frameDelayMs*4);
		runAnim = new TimedAnimation(AgileBuddyView.ballBabyBitmap, 4, true, AgileBuddyView.frameDelayMs*2);
		boostAnim = new TimedAnimation(AgileBuddyView.roleFlyBitmap, 3, true, AgileBuddyView.frameDelayMs*2);
		babyLeftAnim = new TimedAnimation(AgileBuddyView.babyLeftBitmap, 1, true, AgileBuddyView.frameDelayMs);
		babyRightAnim = new TimedAnimation(AgileBuddyView.babyRightBitmap, 1, true, AgileBuddyView.frameDelayMs);
		superBabyLeftAnim = new TimedAnimation(AgileBuddyView.superBabyLeftBitmap, 1, true, AgileBuddyView.frameDelayMs);
		superBabyRightAnim = new TimedAnimation(AgileBuddyView.superBabyRightBitmap, 1, true, AgileBuddyView.frameDelayMs);
		climbAnim = new TimedAnimation(AgileBuddyView.babyStartBitmap, 4, false, AgileBuddyView.frameDelayMs*2);
		
		
		
		superBabyAnim = new TimedAnimation(AgileBuddyView.superBabyBitmap, 6, true, AgileBuddyView.frameDelayMs*2);
		deadAnim = new TimedAnimation(AgileBuddyView.superBabyWalkBitmap, 8, true, AgileBuddyView.frameDelayMs*2);
	}

	/**
	 * With x 140 and width 70, getLeft is 150 and getRight is 200.
	 */
	public int getLeft() {
		return x + 10;
	}

	public void setX(int newX) {
		x = newX;
	}

	public int getRight() {
		return x + width - 10;
	}

	/**
	 * Takes tenths, the unit of the stored y, so setY(360) puts getTop at 46.
	 */
	public void setY(int newY) {
		y = newY;
	}

	/**
	 * y grows downward, so getTop is the smaller value. With y 0 and height 120, top is 10 and
	 * bottom is 110.
	 */
	public int getTop() {
		return y / 10 + 10;
	}

	public void moveX(int dx) {
		x += dx;
	}

	public int getBottom() {
		return y / 10 + height - 10;
	}

	public void moveY(int dy) {
		y += dy;
	}

	public int getState() {
		return state;
	}

	public void setState(int str) {
		state = str;
	}
}
