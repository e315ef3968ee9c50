/*
 * Scrolling rectangle with a kind code, which GameEngine uses as platforms and pickups. Vertical
 * position is kept in tenths, so scrollBy(-50) lifts it 5 units while getY and getBottom divide by
 * 10. Each instance builds its own 8-frame looping animation from one shared bitmap.
 */
package org.jalvovex.entity;

import org.jalvovex.game.AgileBuddyView;
import org.jalvovex.game.FrameAnimation;

public class Obstacle {
    private int x;
    private int yTenths;
    private int width;
    private int height;
    private int type;
    private int gapHeight;
    private int animFrame;
    private int counter=0;
    public FrameAnimation sprite;
    public Obstacle(int startX, int startY, int w, int h, int kind) {
        x=startX;
        yTenths=startY*10;
        width=w;
        height=h;
        type=kind;
        gapHeight=10;
        animFrame=0;
        sprite=new FrameAnimation(AgileBuddyView.fireBallBitmap, 8, true);
    }
    public int getX(){return x;}
    public void scrollBy(int delta){yTenths+=delta;}
    public int getRight(){return x+width;}
    public int getY(){return yTenths/10;}
    public int getBottom(){return yTenths/10+height;}
    public int getType(){return type;}
}
