/*
 * Plays a horizontal sprite strip like FrameAnimation, but with a frame duration chosen by the
 * caller and with cropping always taken from currentFrame. Each draw paints the current frame and,
 * once frameDuration ms have passed since the last move, moves to the next one. It wraps to 0 when
 * looping; otherwise it stops and paints nothing more.
 */
package org.jalvovex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class TimedAnimation {

	private Bitmap spriteSheet;
	private Bitmap frameBitmap;
	private long lastFrameTime;
	private int frameWidth;
	public int frameHeight;
	private int frameCount;
	/**
	 * cropFrame reads this value, so it has to be between 0 and frameCount - 1 whenever a crop
	 * runs.
	 */
	int currentFrame;
	private long frameDuration;
	private boolean looping;
	private boolean finished;

	public TimedAnimation(Bitmap spriteSheet, int frameCount, boolean looping,
			long frameDurationMillis) {
		this.spriteSheet = spriteSheet;
		this.frameWidth = this.spriteSheet.getWidth() / frameCount;
		this.frameHeight = this.spriteSheet.getHeight();
		this.frameCount = frameCount;
		this.currentFrame = 0;
		this.frameDuration = frameDurationMillis;
		this.frameBitmap = cropFrame();
		this.looping = looping;
	}

	Bitmap cropFrame() {
		return Bitmap.createBitmap(this.spriteSheet, this.currentFrame
				* this.frameWidth, 0, this.frameWidth, this.frameHeight);
	}

	public void draw(Canvas canvas, Paint paint, int x, int y) {
		if (!finished) {
			canvas.drawBitmap(this.frameBitmap, x, y, paint);
			long time = System.currentTimeMillis();
			// Example: with a 200 ms duration, draws at 150 ms and 210 ms after the last move
			// change the frame only at 210.
			if (time - lastFrameTime >= frameDuration) {
				currentFrame += 1;
				lastFrameTime = time;
				if (currentFrame == frameCount) {
					finished = true;
					if (this.looping) {
						finished = false;
						currentFrame = 0;
						this.frameBitmap = cropFrame();
					} else {
						Log.i("r", "111111111111111");
					}
				} else {
					this.frameBitmap = cropFrame();
				}
			}
		} else {
			Log.i("r", "msg");
		}

	}
}
