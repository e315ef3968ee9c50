/*
 * Plays a horizontal sprite strip. The sheet is split into frameCount frames of equal width, and
 * each draw paints the current frame, then moves to the next one once 300 ms have passed since the
 * last move. A looping animation wraps back to frame 0; a non-looping one stops drawing after its
 * last frame.
 */
package org.jalvovex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FrameAnimation {

	private Bitmap spriteSheet;
	private Bitmap frameBitmap;
	private long lastFrameTime;
	private int frameWidth;
	public int frameHeight;
	private int frameCount;
	private int currentFrame;
	private long frameInterval = 300;
	private boolean looping;
	private boolean finished = false;

	public FrameAnimation(Bitmap spriteSheet, int frameCount, boolean looping) {
		this.spriteSheet = spriteSheet;
		// Uses integer division: a 250-pixel sheet with 4 frames gives 62-pixel frames and leaves
		// the last 2 columns unused.
		this.frameWidth = this.spriteSheet.getWidth() / frameCount;
		this.frameHeight = this.spriteSheet.getHeight();
		this.frameCount = frameCount;
		this.currentFrame = 0;
		this.frameBitmap = cropFrame(this.currentFrame);
		this.looping = looping;
	}

	Bitmap cropFrame(int frameNumber) {
		return Bitmap.createBitmap(this.spriteSheet, frameNumber
				* this.frameWidth, 0, this.frameWidth, this.frameHeight);
	}

	public void draw(Canvas canvas, Paint paint, int x, int y) {
		if (!finished) {
			canvas.drawBitmap(this.frameBitmap, x, y, paint);
			long time = System.currentTimeMillis();
			// lastFrameTime starts at 0, so the first draw moves to the next frame straight away.
			if (time - lastFrameTime >= frameInterval) {
				currentFrame += 1;
				lastFrameTime = time;
				// Reaching frameCount means the last frame has just been shown. Without looping,
				// finished stays true and later draws paint nothing.
				if (currentFrame == frameCount) {
					finished = true;
					if (this.looping) {
						finished = false;
						currentFrame = 0;
						this.frameBitmap = cropFrame(currentFrame);
					}
				} else {
					this.frameBitmap = cropFrame(currentFrame);
				}
			}
		}
	}
}
