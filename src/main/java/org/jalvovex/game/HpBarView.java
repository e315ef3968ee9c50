/*
 * Draws an animated avatar above a horizontal HP bar whose filled part is hp percent of the bar's
 * width. The constructor stores the screen size in static fields so that scaleX and scaleY can map
 * coordinates from a 480x800 design grid, and then initView loads the bitmaps and sets the layout
 * size. setHp stores a value and schedules a redraw from any thread. release hides the view and
 * recycles its bitmaps.
 */
package org.jalvovex.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.jalvovex.jsjl.R;

public class HpBarView extends View{
	
	/**
	 * These are static, so every instance and every scaleX or scaleY call uses the screen size
	 * given to the most recently constructed view.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private int layoutWidth;
	private int layoutHeight;
	private Context context;
	private int hp;
	private Bitmap barRemainBitmap;
	private Bitmap barTotalBitmap;
	private int barStartX;
	private int barX;
	private Bitmap scaledRemainBitmap;
	private Bitmap avatarBitmap;
	private TimedAnimation avatarAnim;
	
   public HpBarView(Context context,int layoutWidth, int layoutHeight,int screenWidth,int screenHeight){
	   super(context);
	   this.context = context;

	   HpBarView.screenWidth = screenWidth;
	   HpBarView.screenHeight = screenHeight;
	   this.layoutWidth = layoutWidth;
	   this.layoutHeight= layoutHeight;
	   // Scales from the sizes above, so it must follow them.
	   initView();
	   
   }
	
   private void recycleBitmap(Bitmap bitmap){
	     // After recycle the pixel memory is freed, so the bitmap can no longer be drawn.
	     bitmap.recycle();
	     System.gc();
  }
   
   public static int scaleX(int x) {
	   // Example: on a 720-pixel-wide screen, x = 240 maps to 240 / 480 * 720 = 360.
	   return (int)((float)x / 480 * screenWidth);
   }
   
   public static int scaleY(int y) {
	   return (int)((float)y / 800 * screenHeight);
   }
   
   private void initView(){
	   // layoutWidth and layoutHeight are treated as design-grid units and scaled like any other
	   // coordinate.
	   this.setLayoutParams(new ViewGroup.LayoutParams(scaleX(layoutWidth),scaleY(layoutHeight)));
	   avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baobao);
	   barTotalBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_bar_total);
	   // A four-frame looping avatar strip; each frame is held for twice the game view's frame
	   // delay.
	   avatarAnim =  new TimedAnimation(avatarBitmap,4,true, AgileBuddyView.frameDelayMs*2);
       
	   barRemainBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.hp_bar_remain);

	   this.barStartX = scaleX(10);
	   this.setBackgroundColor(Color.BLACK);
	   this.setVisibility(View.VISIBLE);
   }
   
   private void recycleAll(){
	   recycleBitmap(barTotalBitmap);
       recycleBitmap( barRemainBitmap);
 	   recycleBitmap(avatarBitmap);
   }
   
   public void release(){
	   this.setVisibility(View.INVISIBLE);
	   // The scaled bar exists only after a draw with nonzero hp; only the latest one is held
	   // here.
	   if(scaledRemainBitmap != null)
	   {
		   recycleBitmap(scaledRemainBitmap);
	   }
	   recycleAll();
   }
   
   public void setHp(int hp){
	   this.hp = hp;
	   this.postInvalidate();
   }
	@Override
	public void draw(Canvas canvas) {
		if(hp != 0)	
		{
			// Example: with barStartX 10, a 200-pixel bar, hp 50 and a 40-pixel-wide avatar sheet,
			// 10 + 100 - 40 = 70. Any result at or below barStartX is clamped to barStartX.
			barX = barStartX + hp*barRemainBitmap.getWidth()/100 - avatarBitmap.getWidth();
			if(barX <= barStartX)
			{
				barX =barStartX;
			}
		
		}else
		{
			barX = barStartX;
		}
		avatarAnim.draw(canvas,null,scaleX(200),scaleY(200));
		// The bar's x is a fixed 25 pixels, not scaled, and its top sits just below the avatar
		// sheet's height.
		canvas.drawBitmap(barTotalBitmap,25,  scaleY(200)+avatarBitmap.getHeight(), null);
		
		if(hp != 0)	
		{
			// Example: hp 50 with a 200-pixel bar gives a 100-pixel-wide copy, which is drawn over
			// the full bar at the same spot. A new copy is made on every draw.
			scaledRemainBitmap = Bitmap.createScaledBitmap(barRemainBitmap, hp*barRemainBitmap.getWidth()/100,barRemainBitmap.getHeight(), true);
		canvas.drawBitmap(scaledRemainBitmap,25, scaleY(200)+avatarBitmap.getHeight(), null);
		}
	}

}
