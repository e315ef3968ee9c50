/*
 * Scrolls two copies of one bitmap upward in a vertical chain so the image repeats without a gap.
 * Both copies sit at the same x, offsetX plus the bitmap width, and start one bitmap height apart.
 * scroll moves both up by deltaY and moves any copy that has left the top to below the other one;
 * draw paints both.
 */
package org.jalvovex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class ScrollingBackground {
	
	private int offsetX1 ;
	

	private int offsetY1;
	

	private Bitmap bgBitmap;
	private int offsetX2;
	private int offsetY2;
	private Bitmap bgBitmap2;
	
	  int startDelay;
	  int scrollOriginX;



	public ScrollingBackground(Bitmap bgBitmap, int offsetX,int startDelay) {
		this.bgBitmap = bgBitmap;
		this.bgBitmap2 =bgBitmap;
		this.startDelay = startDelay;
		this.offsetY1 =  0;
		this.offsetX1 = offsetX + this.bgBitmap.getWidth();
		this.offsetX2 = offsetX + this.bgBitmap.getWidth();
		Log.i("DEMO", startDelay + "bg");
		Log.i("DEMO", offsetX + "bg");
		this.offsetY2= this.offsetY1 + this.bgBitmap.getHeight();

	}

	public void  scroll (int deltaY) {
		
		offsetY1 -= deltaY;
		offsetY2 -= deltaY;
		Log.i("GameBg", (offsetY1)+"bg1y");
		Log.i("GameBg", (offsetY2)+"bg2y");

		if (offsetY1 < -this.bgBitmap.getHeight()) {

			// Example with height 800 and a 10-pixel step: after 81 steps offsetY1 is -810 and
			// offsetY2 is -10, so offsetY1 becomes 790.
			offsetY1 = offsetY2 + this.bgBitmap.getHeight();
			Log.i("GameBg", (offsetY1)+"f");
			Log.i("GameBg", (offsetY2)+"f");
		}
		// This check uses <= where the first uses <, so at exactly one height above the top only
		// the second copy moves.
		if (offsetY2 <= -this.bgBitmap.getHeight()) {

			offsetY2 = offsetY1 + this.bgBitmap.getHeight();

			Log.i("GameBg", (offsetY1)+"c");
			Log.i("GameBg", (offsetY2)+"c");
		
		}

	}
	


	public void draw(Canvas canvas, Paint paint) {
		
      	canvas.drawBitmap(this.bgBitmap, offsetX1, offsetY1, paint);
      	canvas.drawBitmap(this.bgBitmap2, offsetX2, offsetY2 , paint);

	}

}
