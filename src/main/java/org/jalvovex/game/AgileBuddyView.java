/*
 * Runs an arcade game on a SurfaceView. A background thread repeatedly advances the shared
 * GameEngine, paints a complete frame onto the locked canvas, turns the engine's pending event
 * into sound and vibration, and sleeps to hold roughly frameDelayMs per tick. The constructor
 * decodes bitmaps, sounds and preferences and then builds the engine; surfaceCreated starts the
 * first thread. Touches on the UI thread set the static pause and purchase flags, start
 * MenuActivity purchases, or resume, restart or finish the hosting FkzlActivity. The loop ends
 * whenever running goes false: after drawing the pause menu, after drawing the game-over panel, or
 * when the surface is destroyed.
 */
package org.jalvovex.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.jalvovex.entity.Obstacle;
import org.jalvovex.entity.Player;
import org.jalvovex.entity.Runner;
import org.jalvovex.entity.Screen;
import org.jalvovex.jsjl.R;
import org.jalvovex.logic.GameEngine;

/**
 * Implements SurfaceHolder.Callback so the surface lifetime starts and stops the loop. Implements
 * Runnable so this same object is the body of every game thread it creates, in surfaceCreated,
 * resumeGame and restartGame.
 */
public class AgileBuddyView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
  
  /**
   * Public static bitmaps are decoded again by every loadBitmaps call and are recycled by the
   * pause-menu exit in onTouchEvent. After that exit they cannot be drawn until loadBitmaps runs
   * again.
   */
  public static Bitmap planeRightBitmap;
  public static Bitmap planeLeftBitmap;
  public static Bitmap birdLeftBitmap;
  public static Bitmap birdRightBitmap;
  public static Bitmap bubbleBlastBitmap;
  public static Bitmap babyLeftBitmap;
  public static Bitmap babyRightBitmap;
  public static Bitmap birdDeadLeftBitmap;
  public static Bitmap birdDeadRightBitmap;
  public static Bitmap planeBrokenLeftBitmap;
  public static Bitmap planeBrokenRightBitmap;
  public static Bitmap crackBitmap;
  public static Bitmap superBabyBitmap;
  public static Bitmap ballBabyBitmap;
  public static Bitmap fireBallBitmap;
  public static Bitmap babyStartBitmap;
  public static Bitmap superBabyLeftBitmap;
  public static Bitmap superBabyRightBitmap;
  public static Bitmap superBabyWalkBitmap;
  public static Bitmap roleFlyBitmap;
  public static Bitmap normalCoinBitmap;
  
  
  
  
  /**
   * Set by a touch on the pause button. The next drawFrame paints the resume and menu buttons and
   * clears running, so the loop stops after that frame. resumeGame and the constructor clear it.
   */
  public static boolean pauseMenuShown = false;
  
  /**
   * Each flag is raised on the first touch of its shop button and blocks any later purchase from
   * that button. They are public static, so code outside this view can read them.
   */
  public static boolean button2Pressed;
  public static boolean button1Pressed;
  public static boolean button3Pressed;
  /**
   * Target length of one tick in milliseconds. run sleeps only for the remainder: a tick that
   * takes 12 ms sleeps 18 ms, and one that takes 40 ms does not sleep at all.
   */
  public static long frameDelayMs = 30;
  private static int viewOffsetX;
  private static int viewOffsetY;
  /**
   * The context given to the constructor. onTouchEvent casts it to FkzlActivity to finish the
   * game, so the view must be created by that activity.
   */
  private static Context appContext;
  /**
   * Built in initGame from 0, 0, screenWidth, screenHeight and handed to the new GameEngine. Its
   * maxX also places the pause hit area and the ranking background.
   */
  private Screen screenRect;
  
  /**
   * Refreshed from gameModel.getRunner() on every frame, so the sprite blocks always use the
   * engine's current runner.
   */
  private Runner currentPlayer;
  private Bitmap redBallBitmap;
  private Bitmap lifeBitmap;
  private Bitmap rankingBackground;
  private Bitmap itemBallBitmap;
  private Bitmap itemSpringBitmap;
  private Bitmap itemSpearBitmap;
  private Bitmap backgroundBitmap;
  private Drawable hpBarTotal;
  private Drawable hpBarRemain;
  private Paint scoreRightPaint;
  private Paint scorePaint;
  private Bitmap topTipBitmap;
  private Bitmap rankingBgBitmap;
  private Bitmap pauseButtonBitmap;
  private Bitmap resumeButtonBitmap;
  private Bitmap pauseIconBitmap;
  private Bitmap cloudBitmap;
  private RectF resumeRect;
  private RectF menuRect;
  private RectF[] buttonRects;
  private Paint textPaintWhite;
  private RectF button2Rect;
  private RectF button1Rect;
  private RectF button3Rect;
  /**
   * Counts the frames on which the runner is shielded in normal mode. At 300 the shield is
   * cleared, which is at least 9 s at the 30 ms pace.
   */
  private int shieldCounter;
  
 
  private AudioManager audioManager;
  private int streamVolume;
  private SoundPool soundPool;
  /**
   * Raw map from event number to the sample id that SoundPool.load returned. playSoundEffect looks
   * up the event number and casts the value back to Integer.
   */
  private HashMap soundIds;

  
  /**
   * Volatile because the UI thread writes it (touches, resumeGame, surface callbacks) while the
   * game thread reads it at the top of every loop pass.
   */
  private volatile boolean running;
  private boolean vibrateEnabled;
  /**
   * Read from preferences in loadBitmaps and turned into difficulty by initGame, so loadBitmaps
   * must run before initGame.
   */
  private int powerLevel;
  private Thread gameThread;
  private Vibrator vibrator;
  /**
   * Set in surfaceCreated from the view's measured size and used only to place the pause button
   * drawing. They stay 0 until the surface exists, which is also when the first thread starts.
   */
  public int viewWidth;
  public int viewHeight;
  public boolean soundEnabled;
  public MediaPlayer music;
  
  private SurfaceHolder surfaceHolder;
  
  private Bitmap[] shopIconBitmaps;
  private Bitmap shopIcon3Bitmap;
  private Bitmap shopIcon2Bitmap;
  private Bitmap shopIcon1Bitmap;
  private RectF scoreRect1;
  private RectF scoreRect2;
  private RectF scoreRect3;
  private RectF[] scoreRects;
  private Bitmap resumeBitmap;
  private RectF rankingPanel;
  private Bitmap menuBitmap;
  private Bitmap menuBitmapB;
  private Bitmap replayBitmap;
  private RectF replayRect;
  private RectF menuRectB;
  private Bitmap itemBubbleBitmap;
  private Bitmap bubbleBitmap;

  /**
   * Two wing strips at the screen edges. Each frame calls scroll several times, and the amounts
   * add up depending on the active modes.
   */
  private ScrollingBackground leftScroller;
  private ScrollingBackground rightScroller;  
  private Bitmap leftWingBitmap;
  private Bitmap rightWingBitmap;
  /**
   * The size passed to the constructor. Every RectF layout and the background scaling use these
   * values, not viewWidth or viewHeight.
   */
  private int screenWidth;
  private int screenHeight;
  /**
   * Counts the frames the dead animation has been drawn. It is reset to 0 when the count reaches
   * 8.
   */
  private int deathCounter;
  
  private Bitmap digitBitmap;
  /**
   * Rebuilt for every digit from digitBitmap split into 10 frames. cropFrame takes the digit
   * value, so the character '7' (0x37) minus 0x30 selects frame 7.
   */
  private FrameAnimation digitSprite;
  /**
   * Filled by setScoreText. The digit loops read both fields, so setScoreText must be called right
   * before each loop.
   */
  private String scoreString;
  private int scoreLength;
  private Bitmap scoreLabelBitmap;
  private RectF helpBackRect;
  private Bitmap helpBackBitmap;
  /**
   * Holds frames/10 from the latest frame. The game-over block saves and shows this value.
   */
  private int displayScore;
  private long lastFrameTime;
  private Bitmap rankingPanelBitmap;
  /**
   * Ranges from -2 to 5 and is passed to the GameEngine constructor in initGame.
   */
  private int difficulty = 0;
private int comboCount = 1;
int lastScore;


private int cloudTop=600;
private float cloudLeft=80;

/**
 * Static, so initGame replaces the engine for every reader at once, including the touch handler on
 * the UI thread and the loop on the game thread.
 */
public static GameEngine gameModel;
/**
 * Receives the final score at game over. A Handler built on the UI thread delivers the message
 * there, away from the game thread.
 */
Handler uiHandler = new ViewHandler(this);
ArrayList pendingEvents = new ArrayList();

  
  /**
   * Order matters here. current and the holder callback are set first, so surfaceCreated can start
   * the loop later. loadBitmaps runs before initGame because initGame reads powerLevel and
   * screenWidth. Lives and the mode flags are reset on the freshly built engine.
   */
  public AgileBuddyView(Context context, int width, int height, int offsetX,
    int offsetY) {
    super(context);
    AgileBuddyView.current = this;
    AgileBuddyView.appContext = context;
    screenWidth = width;
    screenHeight = height;

    surfaceHolder = getHolder();
    // Registering the callback is what later triggers surfaceCreated, and that starts the first
    // game thread.
    surfaceHolder.addCallback(this);

    AgileBuddyView.viewOffsetX = offsetX;
    AgileBuddyView.viewOffsetY = offsetY;

    AgileBuddyView.pauseMenuShown = false;
    System.out.println();
    System.out.println();
    System.out.println();
   
    // load bitmaps, create game, set focus.
    loadBitmaps();
    initGame();  
    setFocusable(true);
    // lives is static on GameEngine. drawFrame draws one life icon per unit, so 5 gives five
    // icons.
    GameEngine.lives=5;
    
    // onStart has an empty body and is called here and in restartGame.
    onStart();
    gameModel.strongMode=false;
    gameModel.shielded=false;
  }


   
  /**
   * Points to the most recently constructed view, because the constructor assigns it before doing
   * anything else.
   */
  public static AgileBuddyView current;
  private Paint textPaint;
  
  // LAYOUT
  private void drawFrame(Canvas canvas) {


   
    // drawFrame paints back to front and is called only from run, while the canvas is locked.
    // Scaling the background to the full screen covers the previous frame, so no separate clear is
    // needed.
    canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, screenWidth,
        screenHeight), null);
    // The cloud starts at top 600 and climbs 2 px per frame. Once its top reaches screenRect.minX
    // it jumps back to top 700, left 100.
    canvas.drawBitmap(cloudBitmap,cloudLeft,cloudTop,null);
    // The wings are drawn first and then scrolled, so this frame's shift shows on the next frame.
    // The base amount is 9. minuteUp adds 9+2*minutes, engine shield mode adds 16 and a shielded
    // runner adds 12. For example, minuteUp with minutes 3 gives 9+15, so 24 for that frame.
    leftScroller.draw(canvas, textPaintWhite);
    rightScroller.draw(canvas, textPaintWhite);
    leftScroller.scroll(9);
    rightScroller.scroll(9);
//    对象的数据进行绘制
    Iterator iter=gameModel.getPlatforms().iterator();
                // The platform type picks the picture: 1 redBallBitmap, 2 itemBubbleBitmap, 3 the
                // platform's own sprite, 4 itemSpearBitmap, 5 itemSpringBitmap. Any other type
                // falls to itemBallBitmap.
                while(iter.hasNext())
                {
                  Obstacle platform=(Obstacle)iter.next();
                  switch(platform.getType())
                  {
                  case 1:
                	  canvas.drawBitmap(redBallBitmap,platform.getX(),platform.getY(),null);
                	  break;
                  case 2:
                	  canvas.drawBitmap(itemBubbleBitmap,platform.getX(),platform.getY(),null);
                	  break;
                  case 3:
                  	  platform.sprite.draw(canvas, null, platform.getX(), platform .getY());
                	  break;
                  case 4:
                	  canvas.drawBitmap(itemSpearBitmap,platform.getX(),platform.getY(),null);
                	  break;
                  case 5:
                	  canvas.drawBitmap(itemSpringBitmap,platform.getX(),platform.getY(),null);
                	  break;
                  default:
                	  canvas.drawBitmap(itemBallBitmap,platform.getX(),platform.getY(),null);
                  }

                }
                
                // This extra scroll grows with the minute count: minutes 0 adds 9, and minutes 5
                // adds 19.
                if(gameModel.minuteUp){
                	
                	leftScroller.scroll(9+gameModel.minutes*2);
                	rightScroller.scroll(9+gameModel.minutes*2);
                	
                }
                
                Log.i("try"," mUIModel.StrongFlage"+ gameModel.strongMode);
   
                // The runner is fetched after the platforms are drawn, so every runner sprite
                // below lands on top of the platforms.
                currentPlayer=gameModel.getRunner();
                
                
                // The plain sprite is drawn only when no special state is set. The sign of
                // pendingSpeed chooses the animation: facing right above 0, facing left below 0,
                // idle at 0.
                if(Runner.dead==false&&currentPlayer.shielded==false&&currentPlayer.onPlatform==false&&currentPlayer.boosted==false&&gameModel.strongMode==false&&gameModel.shielded==false)
                {
                	Log.i("try","33333333333333333333");
            
                	// Both the state 3 branch and the other branch choose the same animation for
                	// each sign of pendingSpeed, so getState does not change the plain sprite.
                	if(currentPlayer.getState()== 3)
                	{
                		
                		if (gameModel.pendingSpeed  > 0) 
                		{
                			Runner.babyRightAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else if (gameModel.pendingSpeed  < 0) 
                		{
                			Runner.babyLeftAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else
                		{
                			Runner.idleAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                	}
                	else
                	{
                		if (gameModel.pendingSpeed  > 0) {
                			Runner.babyRightAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		} else if (gameModel.pendingSpeed  < 0) {
                			Runner.babyLeftAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		} else {
                			Runner.idleAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		}
                	}
                }

                // The bubble is scaled to 110x170 in loadBitmaps and drawn 20 px up and left of
                // the runner. It is drawn after the plain sprite, so it overlays it.
                if(currentPlayer.springy==true&&gameModel.strongMode==false&&gameModel.shielded==false)
                {
                	
                	Log.i("try","2222222222222222222");
                	
                	canvas.drawBitmap(bubbleBitmap, currentPlayer.getLeft()-20 , currentPlayer.getTop()-20, null);
                
                }
                // Every branch draws flyAnim 5 px left of the runner. The flags are tested
                // separately, so a runner that is both shielded and onPlatform gets flyAnim and
                // then runAnim drawn over it.
                if(currentPlayer.shielded==true&&gameModel.strongMode==false&&gameModel.shielded==false)
                {
                	Log.i("try","33333333333333333333");
                
                	if(currentPlayer.getState()== 3)
                	{
                		
                		if (gameModel.pendingSpeed  > 0) 
                		{
                			currentPlayer.flyAnim.draw(canvas, null, currentPlayer.getLeft()-5, currentPlayer.getTop());
                		}
                		else if (gameModel.pendingSpeed  < 0) 
                		{
                			currentPlayer.flyAnim.draw(canvas, null, currentPlayer.getLeft()-5, currentPlayer.getTop());
                		}
                		else
                		{
                			currentPlayer.flyAnim.draw(canvas, null, currentPlayer.getLeft()-5, currentPlayer.getTop());
                		}
                	}
                	else
                	{
                		if (gameModel.pendingSpeed  > 0) {
                			currentPlayer.flyAnim.draw(canvas, null, currentPlayer.getLeft()-5, currentPlayer.getTop());
                		} else if (gameModel.pendingSpeed  < 0) {
                			currentPlayer.flyAnim.draw(canvas, null, currentPlayer.getLeft()-5, currentPlayer.getTop());

                		} else {
                			currentPlayer.flyAnim.draw(canvas, null, currentPlayer.getLeft()-5, currentPlayer.getTop());


                		}
                	}

                	// Counts only the frames on which this block runs. At 300 the runner's shield
                	// ends and the count starts over.
                	shieldCounter++;
                	if(shieldCounter==300){
                		
                		currentPlayer.shielded=false;
                		shieldCounter=0;
                		
                	}
                
                }
                // Every branch draws runAnim at the runner's position, whatever pendingSpeed is.
                if(currentPlayer.onPlatform==true&&gameModel.strongMode==false&&gameModel.shielded==false)
                {
                	Log.i("try","444444444444444444444444");
                	
                	if(currentPlayer.getState()== 3)
                	{
                		
                		if (gameModel.pendingSpeed  > 0) 
                		{
                			currentPlayer.runAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else if (gameModel.pendingSpeed  < 0) 
                		{
                			currentPlayer.runAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else
                		{
                			currentPlayer.runAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                	}
                	else
                	{
                		if (gameModel.pendingSpeed  > 0) {
                			currentPlayer.runAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		} else if (gameModel.pendingSpeed  < 0) {
                			currentPlayer.runAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		} else {
                			currentPlayer.runAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		}
                	}
                	
                }
                // Every branch draws boostAnim. Like the other runner flags it is checked on its
                // own, so it can stack with the blocks before it.
                if(currentPlayer.boosted==true&&gameModel.strongMode==false&&gameModel.shielded==false)
                {
                	Log.i("try","5555555555555555555555555");
                	
                    if(currentPlayer.getState()== 3)
                	{
                		
                		if (gameModel.pendingSpeed  > 0) 
                		{
                			currentPlayer.boostAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else if (gameModel.pendingSpeed  < 0) 
                		{
                			currentPlayer.boostAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else
                		{
                			currentPlayer.boostAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                	}
                	else
                	{
                		if (gameModel.pendingSpeed  > 0) {
                			currentPlayer.boostAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		} else if (gameModel.pendingSpeed  < 0) {
                			currentPlayer.boostAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		} else {
                			currentPlayer.boostAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		}
                	}
                	
                }
              
                // Every other sprite block requires strongMode to be false, so only this one draws
                // the runner in strong mode. Moving right or left uses the static Runner
                // animations, and standing still uses the runner's own superBabyAnim.
                if(gameModel.strongMode==true&&gameModel.shielded==false)
                {
                	Log.i("try","5555555555555555555555555");
                	
                   if(currentPlayer.getState()== 3)
                	{
                		
                		if (gameModel.pendingSpeed  > 0) 
                		{
                			Runner.superBabyRightAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else if (gameModel.pendingSpeed  < 0) 
                		{
                			Runner.superBabyLeftAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else
                		{
                			currentPlayer.superBabyAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                	}
                	else
                	{
                		if (gameModel.pendingSpeed  > 0) {
                			Runner.superBabyRightAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		} else if (gameModel.pendingSpeed  < 0) {
                			Runner.superBabyLeftAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		} else {
                			currentPlayer.superBabyAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		}
                	}
                	
                }
              
                
                // In engine shield mode the wings scroll 16 more per frame and the runner is drawn
                // with climbAnim in every branch.
                if(gameModel.shielded==true&&gameModel.strongMode==false)
                {
                	leftScroller.scroll(12+4);
                	rightScroller.scroll(12+4);
                	
                	if(currentPlayer.getState()== 3)
                	{
                		
                		if (gameModel.pendingSpeed  > 0) 
                		{
                			currentPlayer.climbAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else if (gameModel.pendingSpeed  < 0) 
                		{
                			currentPlayer.climbAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                		else
                		{
                			currentPlayer.climbAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		}
                	}
                	else
                	{
                		if (gameModel.pendingSpeed  > 0) {
                			currentPlayer.climbAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
                		} else if (gameModel.pendingSpeed  < 0) {
                			currentPlayer.climbAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		} else {
                			currentPlayer.climbAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());

                		}
                	}
                	
                  
                  	}

                // A shielded runner outside engine shield mode speeds the wings by 12 more for
                // each frame the shield lasts.
                if(currentPlayer.shielded==true&&gameModel.shielded==false)
                {
                	leftScroller.scroll(12);
                	rightScroller.scroll(12);
                }
                
                // The bump and spring flags are one-shot. Each is cleared right after its effect
                // is drawn, so an engine event shows the effect for one frame. bumpLeft draws one
                // runner width to the right, and springOn draws one width to the left.
                if(gameModel.bumpRight)
                {
                    gameModel.effect.draw(canvas, null, currentPlayer.getLeft(),currentPlayer.getTop());
                     gameModel.bumpRight=false;
                }
                if(gameModel.bumpLeft)
                {
              	  gameModel.effect.draw(canvas, null, currentPlayer.getLeft()+currentPlayer.width,currentPlayer.getTop());
                    gameModel.bumpLeft=false;
                }
                if(gameModel.springOn)
                {
              	  gameModel.effect.draw(canvas, null, currentPlayer.getLeft()-currentPlayer.width,currentPlayer.getTop());
                    gameModel.springOn=false;
                }
          
                // movingLeft is shared by all enemies, so every plane and bird faces the same way
                // on a given frame.
                Iterator iterP=gameModel.getEnemies().iterator();
                while(iterP.hasNext())
                {
                	 Player enemyP=(Player)iterP.next();
                	 
                	 // Only types 2 (plane) and 4 (bird) are drawn. getTop supplies the y coordinate.
                	 switch(enemyP.getType())
                	 {
                	 case 2:
                		 if(gameModel.movingLeft)
                         {
                      	  Player.planeLeftAnim.draw(canvas, null,enemyP.getX(), enemyP.getTop());
                          }
                      else 
                      {
                      	  Player.planeRightAnim.draw(canvas, null,enemyP.getX(), enemyP.getTop());
                      }
                		 break;
                	 case 4:
                		 if(gameModel.movingLeft)
                         {
                      	  Player.birdLeftAnim.draw(canvas, null,enemyP.getX(), enemyP.getTop());
                         }
                      else 
                      {
                      	Player.birdRightAnim.draw(canvas, null,enemyP.getX(), enemyP.getTop());
                      }
                		 
                	 }
                }

              
                // Both birdDeadLeftEffect and birdDeadRightEffect are drawn in the same frame. movingLeft
                // is left false afterwards, and the enemy sprites read that value on the next frame.
                if(gameModel.birdHit)
                {  
              	  gameModel.movingLeft=true;
                    // birdHit is cleared within this block, so sample 7 plays once per hit, at the
                    // engine's hitX and hitY.
                    playSoundEffect(7);
                     if(gameModel.movingLeft)
                    {
                  	  GameEngine.birdDeadLeftEffect.draw(canvas, null, gameModel.hitX,gameModel.hitY);
                  	 gameModel.birdHit=false;
                    }
              	  gameModel.movingLeft=false;
                     if(!gameModel.movingLeft)
                    {
                  	  GameEngine.birdDeadRightEffect.draw(canvas, null, gameModel.hitX,gameModel.hitY);
                  	 gameModel.birdHit=false;
                    }
                  
                }
               
               
                
             
              
                // Same pattern as above: planeBrokenLeftEffect and planeBrokenRightEffect are both drawn,
                // and movingLeft ends false.
                if(gameModel. planeHit)
           		{
                	// Sample 8 plays once per plane hit. Key 8 was put twice in loadBitmaps, and
                	// the second put replaced the first, so it holds the pengzhuang sample.
                	playSoundEffect(8);
                	 gameModel. movingLeft=true;
                    if(gameModel.movingLeft)
                    {
                  	  GameEngine.planeBrokenLeftEffect.draw(canvas, null, gameModel.hitX,gameModel.hitY);
                  	  gameModel.planeHit=false;
                    }
                    gameModel.movingLeft=false;
                    if(!gameModel. movingLeft)
                 	{
                  	  GameEngine.planeBrokenRightEffect.draw(canvas, null, gameModel.hitX,gameModel.hitY);
                  	gameModel. planeHit=false;
                 	}
                    

   		
           		}
                
             	// The metrics only shift the score row vertically. The row is drawn at
             	// Screen.maxY-40-(ascent+descent), and ascent is negative in Android font metrics.
             	Paint.FontMetrics fm=scorePaint.getFontMetrics();
           	// The score is frames/10, so frame 1234 shows 123.
           	displayScore=gameModel.frames/10;
       		
           setScoreText(gameModel.frames/10);
            
              // Digits sit 20 px apart starting at x 70. For "123", '1' is at 70, '2' at 90 and
              // '3' at 110. The label is redrawn at x 10 on every pass.
              for(int i=0;i<scoreLength;i++)
              {
            	  char cc=scoreString.charAt(i);
            	  Log.i("d", "ddddddddd\u03bb\u03aa\ufffd\ufffd"+cc);
            	  digitSprite=new FrameAnimation(digitBitmap, 10, false);
            	
                  canvas.drawBitmap(scoreLabelBitmap, 10, Screen.maxY-40-(fm.ascent+fm.descent), scorePaint);
                  canvas.drawBitmap(digitSprite.cropFrame(cc-0x30),i*20+70,Screen.maxY-40-(fm.ascent+fm.descent), scorePaint);
            }
         
		      // The drawing uses viewWidth and viewHeight, while the touch area in onTouchEvent
		      // uses screenRect.maxX and Screen.maxY. The two line up only when these sizes match.
		      canvas.drawBitmap(pauseButtonBitmap, viewWidth-pauseButtonBitmap.getWidth()-10,viewHeight-pauseButtonBitmap.getHeight(), textPaintWhite);
      
		 
		
			
              Log.i("d", "11111111111111111");

         
    // Clearing running here makes run exit after this tick. The finally block in run still posts
    // this frame, so the menu stays on screen until resumeGame starts a new thread.
    if (AgileBuddyView.pauseMenuShown) {
        canvas.drawBitmap(resumeBitmap, null, resumeRect, null);
        canvas.drawBitmap(menuBitmap, null, menuRect, null);
        running = false;
    }
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(12);
    
    // Icons go left to right from x 20 at y 50, each one icon width apart.
    for(int i=0;i<GameEngine.lives;i++)
    {
    	canvas.drawBitmap(lifeBitmap, (i*lifeBitmap.getWidth())+20, 50, null);
    }
    
    // buttonRects holds {button3Rect, button1Rect, button2Rect}. So sc3 is drawn over button2Rect
    // (purchase 1), sc2 over button1Rect (purchase 0), and sc1 over button3Rect (purchase 2). The
    // touch zones in onTouchEvent use the same rects.
    canvas.drawBitmap(shopIconBitmaps[0], null, buttonRects[2], null);
    canvas.drawBitmap(shopIconBitmaps[1], null, buttonRects[1], null);
    canvas.drawBitmap(shopIconBitmaps[2], null, buttonRects[0], null);
    // Sample 8 plays on each of the death frames. All runner mode flags are cleared, so no mode
    // sprite is drawn over the dead animation.
    if(Runner.dead==true&&gameModel.strongMode==false&&gameModel.shielded==false)
    {
    	playSoundEffect(8);
    	Log.i("try","eeeeeeee4444444444444444444444444");
    	currentPlayer.deadAnim.draw(canvas, null, currentPlayer.getLeft(), currentPlayer.getTop());
    	currentPlayer.bouncing=false;
        currentPlayer.shielded=false;
        currentPlayer.onPlatform=false;
        currentPlayer.boosted=false;
        currentPlayer.springy=false;
    	deathCounter++;
    	// The dead animation runs for 8 frames, at least 240 ms at the 30 ms frame pace. Then
    	// gameState becomes 2, which every other part of this class treats as game over.
    	if(deathCounter==8){
    		gameModel.gameState=2;
    		deathCounter=0;
    		Runner.dead=false;
    	}
    		
        

    }

    // game over: ranking panel with the current and the best score
    if(gameModel.gameState==2&&Runner.dead==false)
    {
 		
    	// This block runs on the same tick that sets gameState to 2. run then stops, so the panel
    	// is drawn once per thread.
    	Runner.dead=false;
       SharedPreferences sp=appContext.getSharedPreferences("AGILE_BUDDY_RANKING_INFOS",Context.MODE_PRIVATE);
        // Bundle key "1" carries the final score to ViewHandler on the UI thread.
        Message msg=new Message();
        Bundle b=new Bundle();
        b.putInt("1", gameModel.frames/10);
        msg.setData(b);
        uiHandler.sendMessage(msg);
      // The score is saved before the best score is read back, so the best shown already includes
      // this run. With a stored 80 and a score of 95, both rows show 95.
      saveRankingScore(displayScore);
       // The ranking background covers the whole play frame drawn earlier in this call.
       canvas.drawBitmap(rankingBackground,null,new RectF(0,0,screenRect.maxX,Screen. maxY),textPaintWhite);
       canvas.drawBitmap(rankingPanelBitmap, null, rankingPanel, null);
      
      setScoreText(displayScore);
      for(int i=0;i<scoreLength;i++)
        {
      	  char cc=scoreString.charAt(i);
      	  Log.i("d", "ddddddddd\u03bb\u03aa\ufffd\ufffd"+cc);
      	  digitSprite=new FrameAnimation(digitBitmap, 10, false);
      	  // The y value 2*top/3+bottom/3 lies one third of the way down the panel, minus 10. With
      	  // top 200 and bottom 500 it gives 290. Digits start at the horizontal center of the
      	  // screen.
      	  canvas.drawBitmap(digitSprite.cropFrame(cc-0x30),i*20+screenWidth/2,2*rankingPanel.top/3+rankingPanel.bottom/3-10, textPaintWhite);
      	 
      	 
      }
      // When no best score is stored, the default 0 shows as a single digit.
      setScoreText(sp.getInt("org.sampledev.agilebuddy.ranking.score", 0));
      for(int i=0;i<scoreLength;i++)
      {
    	  char cc=scoreString.charAt(i);
    	  Log.i("d", "ddddddddd\u03bb\u03aa\ufffd\ufffd"+cc);
    	  digitSprite=new FrameAnimation(digitBitmap, 10, false);
    	  // Two thirds of the way down the panel, minus 5. With top 200 and bottom 500 this gives
    	  // 395.
    	  canvas.drawBitmap(digitSprite.cropFrame(cc-0x30),i*20+screenWidth/2,2*rankingPanel.bottom/3+rankingPanel.top/3-5, textPaintWhite);
    }
     // onTouchEvent tests these three rects only while gameState is 2.
     canvas.drawBitmap(replayBitmap, null, replayRect, textPaintWhite);
     canvas.drawBitmap(menuBitmapB, null, menuRectB, textPaintWhite);
     canvas.drawBitmap(helpBackBitmap, null, helpBackRect, textPaintWhite);

    }
    
    
  }
  
  /**
   * Event 0 means nothing happened. Any other event plays its sample and buzzes for 25 ms when
   * each option is on. The Vibrator is fetched on first use and then reused.
   */
  private void feedback(int soundId) {
    if (soundId != 0) {
      if (soundEnabled) {
        playSoundEffect(soundId);
      }

      if (vibrateEnabled) {
        if (vibrator == null) {
          vibrator = (Vibrator) appContext
              .getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(25);
      }
    }
  }

  // LOAD
  private void loadBitmaps() {
	  
    // The defaults apply when nothing is stored: sound on, vibration on, power 40, which initGame
    // turns into difficulty 0.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    soundEnabled = prefs.getBoolean("org.example.agilebuddy.sounds", true);
    vibrateEnabled = prefs.getBoolean("org.example.agilebuddy.vibrate", true);
    powerLevel = prefs.getInt("org.example.agilebuddy.power", 40);
    
    textPaint = new Paint();
    // restartGame loads again, so the old pool is released first. At most 4 samples play at the
    // same time.
    if (soundPool != null) {
      soundPool.release();
    }
    // The third argument is the sample-rate quality setting, and samples play on the music stream.
    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    soundIds = new HashMap();

    // Keys are the engine's event numbers. Keys 5 and 8 are put again at the end, and the later
    // load replaces the earlier mapping for both.
    soundIds.put(1,soundPool.load(getContext(), R.raw.normal, 1));
    soundIds.put(2, soundPool.load(getContext(), R.raw.unstable, 1));
    soundIds.put(3, soundPool.load(getContext(), R.raw.spring, 1));
    soundIds.put(4, soundPool.load(getContext(), R.raw.normal, 1));
    soundIds.put(5, soundPool.load(getContext(), R.raw.moving, 1));
    soundIds.put(6,soundPool.load(getContext(), R.raw.tools, 1));
    soundIds.put(7,soundPool.load(getContext(), R.raw.e, 1));
    soundIds.put(8,soundPool.load(getContext(), R.raw.feiji, 1));
    soundIds.put(5,soundPool.load(getContext(), R.raw.pengzhuang, 1));
    soundIds.put(8,soundPool.load(getContext(), R.raw.pengzhuang, 1));


    scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    scorePaint.setColor(Color.BLUE);
    scorePaint.setStyle(Paint.Style.FILL);
    scorePaint.setTextSize(24);
    scorePaint.setTextAlign(Align.LEFT);
    scorePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
    

    scoreRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    scoreRightPaint.setColor(Color.RED);
    scoreRightPaint.setStyle(Paint.Style.FILL);
    scoreRightPaint.setTextSize(15);
    scoreRightPaint.setTextAlign(Align.RIGHT);
    scoreRightPaint.setTypeface(Typeface.DEFAULT_BOLD);
    
    
    Resources res = appContext.getResources();
    
    textPaintWhite=new Paint();
    textPaintWhite.setColor(Color.WHITE);
    textPaintWhite.setStyle(Paint.Style.FILL);
    textPaintWhite.setTextSize(27);
    textPaintWhite.setTypeface(Typeface.DEFAULT_BOLD);
    
    
    

    hpBarTotal = res.getDrawable(R.drawable.hp_bar_total);
    hpBarRemain = res.getDrawable(R.drawable.hp_bar_remain);
   
    
    superBabyBitmap=BitmapFactory.decodeResource(res, R.drawable.chaojizuhan);
    superBabyWalkBitmap=BitmapFactory.decodeResource(res, R.drawable.cjbb);
    
    
  
    // The strip holds the ten digit frames that FrameAnimation splits at draw time.
    digitBitmap=BitmapFactory.decodeResource(res, R.drawable.shuzi);
    
    fireBallBitmap=BitmapFactory.decodeResource(res, R.drawable.bbfadong);
    
    babyStartBitmap=BitmapFactory.decodeResource(res, R.drawable.baobaosi);
    
    babyLeftBitmap = BitmapFactory.decodeResource(res,
        R.drawable.bbzuo);
    
   babyRightBitmap = BitmapFactory.decodeResource(res,
        R.drawable.bbyou);
    
    superBabyLeftBitmap=BitmapFactory.decodeResource(res,R.drawable.cjbbzuo);
    
    superBabyRightBitmap=BitmapFactory.decodeResource(res,R.drawable.cjbbyou);
    
    
    bubbleBlastBitmap=BitmapFactory.decodeResource(res,R.drawable.reqiqiu);
   
    roleFlyBitmap=BitmapFactory.decodeResource(res,R.drawable.rolefly);
    
    normalCoinBitmap=BitmapFactory.decodeResource(res,R.drawable.putongjinzhuan);
    ballBabyBitmap=BitmapFactory.decodeResource(res,R.drawable.qiqiubaobao);
    

    planeRightBitmap = BitmapFactory.decodeResource(res,
        R.drawable.feijiyou);

    planeLeftBitmap = BitmapFactory.decodeResource(res,
        R.drawable.feijizuo);
    
    birdLeftBitmap=BitmapFactory.decodeResource(res, R.drawable.niaozuo);
    
    birdRightBitmap=BitmapFactory.decodeResource(res,R.drawable.niaoyou);
    
    redBallBitmap=BitmapFactory.decodeResource(res,R.drawable.hongzhenzhu);
    
    birdDeadLeftBitmap=BitmapFactory.decodeResource(res,R.drawable.niaosi);
    
    birdDeadRightBitmap=BitmapFactory.decodeResource(res,R.drawable.niaosiyou);
    
    planeBrokenLeftBitmap=BitmapFactory.decodeResource(res,R.drawable.feijihuai);
    
    planeBrokenRightBitmap=BitmapFactory.decodeResource(res,R.drawable.feijihuaiyou);
   
    crackBitmap=BitmapFactory.decodeResource(res,R.drawable.qizha);
    
    lifeBitmap=BitmapFactory.decodeResource(res, R.drawable.shengming);
    
    itemBallBitmap=BitmapFactory.decodeResource(res,R.drawable.daojuqiqiu);
    
    itemSpringBitmap=BitmapFactory.decodeResource(res, R.drawable.daojuzhuan);
    
    itemSpearBitmap=BitmapFactory.decodeResource(res, R.drawable.daojujian);
    
    itemBubbleBitmap=BitmapFactory.decodeResource(res, R.drawable.daojupao);
    
    // The bubble is scaled with filtering to 110x170 so it can surround the runner from 20 px
    // above and left of it.
    bubbleBitmap=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.paopao1),110, 170,true);

    backgroundBitmap = BitmapFactory.decodeResource(res,
        R.drawable.beijing);
    
    rankingBackground= BitmapFactory.decodeResource(res,R.drawable.defengbjin);
    
    pauseButtonBitmap = BitmapFactory.decodeResource(res,
        R.drawable.zhanting);
    resumeButtonBitmap = BitmapFactory.decodeResource(res,
        R.drawable.huifu);
    
    resumeBitmap = 
                BitmapFactory.decodeResource(res, R.drawable.huidaoyx);
    menuBitmap = BitmapFactory.decodeResource(res,
        R. drawable.fanhuicaidan);
    
  
 
    rankingBgBitmap=BitmapFactory.decodeResource(res, R.drawable.bg_ranking);
    
    rankingPanelBitmap=BitmapFactory.decodeResource(res, R.drawable.defenglan);
    
    menuBitmapB = BitmapFactory.decodeResource(res,
        R.drawable.fanhuicaidan);
    
    replayBitmap=BitmapFactory.decodeResource(res, R.drawable.chongxks);
    
    // Each wing is scaled to 40 px wide and the full screen height. The left scroller starts at x
    // -40 and the right one at screenWidth-80.
    leftWingBitmap=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.zuoya),40,screenHeight,true);
    
    rightWingBitmap=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.youya),40,screenHeight,true);
    
    
    pauseIconBitmap=BitmapFactory.decodeResource(res,R.drawable.zanting1);
    
    topTipBitmap=BitmapFactory.decodeResource(res, R.drawable.shangctb);
    
    cloudBitmap=BitmapFactory.decodeResource(res, R.drawable.yun);
    
    // The resume button is centered with its bottom at screenHeight/3, and the menu button starts
    // right below it. On an 800 px tall screen both meet at y 266.
    resumeRect = new RectF(screenWidth / 2 - resumeBitmap.getWidth() / 2,
    		screenHeight / 3 - resumeBitmap.getHeight(), screenWidth
        / 2
        + resumeBitmap.getWidth() / 2, screenHeight / 3);
    menuRect = new RectF(screenWidth / 2 - menuBitmap.getWidth() / 2,
    		screenHeight / 3, screenWidth / 2 + menuBitmap.getWidth()
        / 2, screenHeight / 3 + menuBitmap.getHeight());
    // Replay and the second menu button are stacked up from the bottom edge. With an 800 px screen
    // and 60 px images, replay spans 620 to 680 and menu spans 680 to 740.
    replayRect=new RectF(screenWidth / 2 - replayBitmap.getWidth() / 2,
    		screenHeight - replayBitmap.getHeight()*3, screenWidth / 2 + replayBitmap.getWidth()/2,
    		screenHeight - replayBitmap.getHeight()*2);
    menuRectB = new RectF(screenWidth / 2 - menuBitmapB.getWidth() / 2,
    		screenHeight - menuBitmapB.getHeight()*2, screenWidth / 2 + menuBitmapB.getWidth()/2,
    		screenHeight - menuBitmapB.getHeight());
    // The panel is two thirds of the bitmap size, centered, with its top at screenHeight/5+40. For
    // a 300x240 bitmap on a 480x800 screen it spans x 140 to 340 and y 200 to 360.
    rankingPanel=new RectF(screenWidth/2-rankingPanelBitmap.getWidth()/3, screenHeight/5+40, screenWidth/2+rankingPanelBitmap.getWidth()/3, screenHeight/5+rankingPanelBitmap.getHeight()*2/3+40);
    
    
    leftScroller=new ScrollingBackground(leftWingBitmap, -leftWingBitmap.getWidth(),0);
    
    rightScroller=new ScrollingBackground(rightWingBitmap, screenWidth-2*rightWingBitmap.getWidth(),0);
    
    scoreRect1=new RectF(screenWidth-pauseIconBitmap.getWidth() * 5 / 2+10, 40,
    		screenWidth-pauseIconBitmap.getWidth() * 3 / 2+10,
    		  pauseIconBitmap.getHeight()+80);
    
    scoreRect2=new RectF(screenWidth-pauseIconBitmap.getWidth() * 5 / 2, 10,
    		screenWidth-pauseIconBitmap.getWidth() * 3 / 2-20,
    		  pauseIconBitmap.getHeight()+30);
    
    scoreRect3=new RectF(screenWidth-pauseIconBitmap.getWidth() * 7 / 2, 10,
    		screenWidth-pauseIconBitmap.getWidth() * 5 / 2-20,
    		  pauseIconBitmap.getHeight()+30);
    
    // The three shop buttons sit at x 30, 90 and 150. Each is as wide as pauseIconBitmap and
    // padded 15 px above and below the row.
    button1Rect= new RectF(30,
    		screenHeight - pauseIconBitmap.getHeight()*3-15, pauseIconBitmap.getWidth()+30,
    		screenHeight- pauseIconBitmap.getHeight()*2+15);
    button2Rect= new RectF(90,
    		screenHeight - pauseIconBitmap.getHeight()*3-15, pauseIconBitmap.getWidth()+90,
    		screenHeight- pauseIconBitmap.getHeight()*2+15);
    button3Rect= new RectF(150,
    		screenHeight - pauseIconBitmap.getHeight()*3-15, pauseIconBitmap.getWidth()+150,
    		screenHeight- pauseIconBitmap.getHeight()*2+15);
    
    shopIcon3Bitmap=Bitmap.createBitmap(BitmapFactory.decodeResource(res, R.drawable.sc3));
    
    shopIcon2Bitmap=Bitmap.createBitmap(BitmapFactory.decodeResource(res, R.drawable.sc2));
    shopIcon1Bitmap=Bitmap.createBitmap(BitmapFactory.decodeResource(res, R.drawable.sc1));
    // The order of these two arrays decides which icon is drawn over which purchase button, so
    // reordering either array swaps icons.
    shopIconBitmaps=new Bitmap[]{shopIcon3Bitmap,shopIcon2Bitmap,shopIcon1Bitmap};
    buttonRects=new RectF[]{button3Rect,button1Rect,button2Rect};
    scoreRects=new RectF[]{scoreRect1,scoreRect2,scoreRect3};
    
    helpBackBitmap=BitmapFactory.decodeResource(res,R.drawable.bangzhufanhui);
    // The help back button fills the bottom right corner of the screen.
    helpBackRect=new RectF(screenWidth-helpBackBitmap.getWidth(), screenHeight-helpBackBitmap.getHeight(), screenWidth, screenHeight);
    
    
    scoreLabelBitmap=BitmapFactory.decodeResource(res,R.drawable.jifeng);

  }

  // Public methods
  public void restartGame() {

	  // This is reached from the replay button after run has already stopped at game over.
	  // Preferences, sounds and bitmaps are reloaded and a new engine is built before the new
	  // thread starts.
	  loadBitmaps();
	  initGame();
	  
	  running=true;
	  gameThread=new Thread(this);
	  Runner.dead=false;
	  gameThread.start();
      GameEngine.lives=5;
      onStart();
      gameModel.strongMode=false;
      gameModel.shielded=false;
  }

  /**
   * Tilt input is ignored until a game thread has been created, which first happens in
   * surfaceCreated.
   */
  public void setSpeed(float tilt) {
    if (gameThread != null) {
      updateGame(tilt);
    }
  }
 
  /**
   * Only a strictly higher score is written, together with the date as MM/dd/yyyy. With 120
   * stored, a score of 120 returns false and leaves the entry unchanged.
   */
  public boolean saveRankingScore(int score) {
	    boolean b = false;
	    SharedPreferences prefs = appContext.getSharedPreferences(
	        "AGILE_BUDDY_RANKING_INFOS", Context.MODE_PRIVATE);
	    int lastScore = prefs.getInt("org.sampledev.agilebuddy.ranking.score", 0);
	    if (lastScore < score) {
	      SimpleDateFormat fmt= new SimpleDateFormat("MM/dd/yyyy");
	      prefs.edit()
	          .putInt("org.sampledev.agilebuddy.ranking.score", score)
	          .putString("org.sampledev.agilebuddy.ranking.date",  (fmt.format(new Date()))).commit();
	      b = true;
	    }
	    return b;
	  }

  /**
   * A new thread is needed because the paused loop has returned. A loop that has not reached the
   * pause yet, as when a purchase answers quickly, is ended first, so only one loop runs.
   */
  public void resumeGame() {
    AgileBuddyView.pauseMenuShown = false;
    // Clearing running first lets a loop that is still running leave its while test, so join
    // cannot wait forever.
    running = false;
    try {
      if (gameThread != null) {
        gameThread.join();
      }
    } catch (InterruptedException e) {
      Log.d("", "Resume failure:", e);
    }
    running = true;
    gameThread = new Thread(this);

    gameThread.start();
  }

  /**
   * Forwards the tilt to the engine and does nothing while no engine exists.
   */
  public void updateGame(float value) {
    if (gameModel != null) {
      gameModel.onTilt(value);
    }
  }
public void setScoreText(int points) {
	  
	 
	   // For example, 305 gives "305" with length 3. The digit loops index from 0 to length-1.
	   scoreString=String.valueOf(points);
	   scoreLength=scoreString.length();
	}
	
	public void initGame() {
		
		
	    // The screen rectangle is rebuilt from the constructor sizes on every call, so the new
	    // engine always gets the full screen.
	    screenRect=new Screen(0,0,screenWidth,screenHeight);
	
	    // A previous engine is stopped and reset before the replacement is built.
	    if(gameModel!=null){
		running=false;		
	    	gameModel.reset();
		
	    }	  
	      // The lower bounds are inclusive: power 9 gives -2, 10 gives -1, 50 gives 1, 65 gives 2,
	      // and 90 or more gives 5.
	      if (powerLevel < 10) {
	    	      difficulty = -2;
	    	    } else if (powerLevel < 25) {
	    	      difficulty = -1;
	    	    } else if (powerLevel < 50) {
	    	      difficulty = 0;
	    	    } else if (powerLevel < 60) {
	    	      difficulty = 1;
	    	    } else if (powerLevel < 70) {
	    	      difficulty = 2;
	    	    } else if (powerLevel < 80) {
	    	      difficulty = 3;
	    	    } else if (powerLevel < 90) {
	    	      difficulty = 4;
	    	    } else {
	    	      difficulty = 5;
	    	    }
	      
	    
	    // A new engine is built on every call, so counters such as frames and gameState start
	    // fresh.
	    gameModel=new GameEngine(screenRect,difficulty);
	    Log.i("bmp", ""+appContext);
	   
	}

		public void onStart(){}

	
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
  }

  /**
   * After stop, the player cannot start again without a prepare. playMusic creates a new player
   * instead.
   */
  protected void pauseMusic() {
    if (music != null && music.isPlaying()) {
      music.pause();
      music.stop();
    }
  }

  /**
   * Each call creates a new player. create can return null, and playback loops only when sound is
   * enabled.
   */
  protected void playMusic() {
    music = MediaPlayer.create(appContext, R.raw.music1);
    if (music != null && soundEnabled && !music.isPlaying()) {
      music.setLooping(true);
      music.start();
      Log.i("DEMO", "ee");
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Only ACTION_DOWN is handled. Returning true keeps the rest of each gesture coming to this
    // view. The tests below run in order, so one touch can trigger more than one of them.
    int lastX = (int) event.getX();
    int lastY = (int) event.getY();
    // The pause hit area is the button's size, 10 px from the right edge, at the bottom of the
    // screen.
    Rect pauseRect = new Rect(screenRect.maxX - pauseButtonBitmap.getWidth()
        - 10, Screen.maxY - pauseButtonBitmap.getHeight(), screenRect.maxX - 10,
        Screen.maxY );

    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      // Pausing only raises the flag. The next tick draws the menu and stops the loop.
      if (pauseRect.contains(lastX, lastY)&&gameModel.gameState!=2) {
    	  AgileBuddyView.pauseMenuShown = true;
         
    	  
      }
      if(helpBackRect.contains(lastX, lastY)&&gameModel.gameState==2)
      {
    	  ((FkzlActivity)appContext).finish();
      }
      
      // Purchase 1 is blocked while the engine is in shield mode. Purchases 0 and 2 are blocked
      // while strong mode is on.
      if(gameModel.shielded==false){
      // Each purchase button fires once per flag. Nothing in this class clears button2Pressed,
      // button1Pressed or button3Pressed again. No purchase starts once the game is over.
      if (button2Rect.contains(lastX, lastY)&&gameModel.gameState!=2&&button2Pressed==false) {
  	    button2Pressed=true;
  	    
  	   
  	    MenuActivity.instance.purchase(appContext, 1);
  	    
    }
      }
      
      if(gameModel.strongMode==false){
      if (button1Rect.contains(lastX, lastY)&&gameModel.gameState!=2&&button1Pressed==false) {
  	    button1Pressed=true;
  	   
  	   
  	    MenuActivity.instance.purchase(appContext, 0);
  	    
    }
      }
      
      if(gameModel.strongMode==false){
      if (button3Rect.contains(lastX, lastY)&&gameModel.gameState!=2&&button3Pressed==false) {
  	    button3Pressed=true;
  	    
  	   
  	    MenuActivity.instance.purchase(appContext, 2);
  	    
     }
      }
      // The menu and replay buttons act only on the game-over screen.
      if(menuRectB.contains(lastX, lastY)&&gameModel.gameState==2)
      {
    	 invalidate();
    	  ((FkzlActivity)appContext).finish();
      }
      if(replayRect.contains(lastX, lastY)&&gameModel.gameState==2)
      {
    	  restartGame();
    	  
      }

      if (AgileBuddyView.pauseMenuShown) {

        // Resuming starts a fresh thread, because the paused loop has already returned.
        if (resumeRect.contains(lastX, lastY)) {
          resumeGame();
        }

        // A recycled bitmap cannot be drawn again. loadBitmaps decodes fresh copies when a new
        // view is built or restartGame runs.
        if (menuRect.contains(lastX, lastY)) {
        
        	((FkzlActivity)appContext).finish();
        	
        	fireBallBitmap.recycle();
            System.gc();
            babyStartBitmap.recycle();
            System.gc();
            babyLeftBitmap.recycle();
            System.gc();
            babyRightBitmap.recycle();
            System.gc();
            superBabyLeftBitmap.recycle();
            System.gc();
            superBabyRightBitmap.recycle();
            System.gc();
            bubbleBlastBitmap.recycle();
            System.gc();
            roleFlyBitmap.recycle();
            System.gc();
            normalCoinBitmap.recycle();
            System.gc();
            ballBabyBitmap.recycle();
            System.gc();
            planeRightBitmap.recycle();
            System.gc();
            planeLeftBitmap.recycle();
            System.gc();
            birdLeftBitmap.recycle();
            System.gc();
            birdRightBitmap.recycle();
            System.gc();
            redBallBitmap.recycle();
            System.gc();
          
            birdDeadLeftBitmap.recycle();
            System.gc();
            birdDeadRightBitmap.recycle();
            System.gc();
            planeBrokenLeftBitmap.recycle();
            System.gc();
            planeBrokenRightBitmap.recycle();
            System.gc();
           
             crackBitmap.recycle();
             System.gc();
            lifeBitmap.recycle();
            System.gc();
          
             superBabyBitmap.recycle();
             System.gc();
             superBabyWalkBitmap.recycle();
             System.gc();
             digitBitmap.recycle();
             System.gc();
            fireBallBitmap.recycle();
            System.gc();
            babyStartBitmap.recycle();
            System.gc();
            babyLeftBitmap.recycle();
            System.gc();
            babyRightBitmap.recycle();
            System.gc();
            superBabyLeftBitmap.recycle();
            System.gc();
            superBabyRightBitmap.recycle();
            System.gc();
            bubbleBlastBitmap.recycle();
            System.gc();
            roleFlyBitmap.recycle();
            System.gc();
            normalCoinBitmap.recycle();
            System.gc();
            ballBabyBitmap.recycle();
            System.gc();
            planeRightBitmap.recycle();
            System.gc();
            planeLeftBitmap.recycle();
            System.gc();
            birdLeftBitmap.recycle();
            System.gc();
            birdRightBitmap.recycle();
            System.gc();
            redBallBitmap.recycle();
            System.gc();
         
            birdDeadLeftBitmap.recycle();
            System.gc();
            birdDeadRightBitmap.recycle();
            System.gc();
            planeBrokenLeftBitmap.recycle();
            System.gc();
            planeBrokenRightBitmap.recycle();
            System.gc();
          
             crackBitmap.recycle();
             System.gc();
             itemBallBitmap.recycle();
             System.gc();
             itemSpringBitmap.recycle();
             System.gc();
             itemSpearBitmap.recycle();
             System.gc();
             itemBubbleBitmap.recycle();
             System.gc();    
 	         // The engine is static, so these mode flags would otherwise carry over to the next
 	         // reader of gameModel.
 	         gameModel.strongMode=false;
        	 gameModel.shielded=false;
        	
        }
      }
    }

    return true;
  }


  /**
   * The current music stream volume is passed as both the left and right volume. An unmapped
   * number such as 9 yields null, and the failed Integer unboxing is caught and logged.
   */
  @Override
  public void playSoundEffect(int cc) {
	  
	  // Every sound, not only engine events, follows the sound setting.
	  if (!soundEnabled) {
		  return;
	  }
	  try{
	  streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	  
	  soundPool.play((Integer) soundIds.get(cc), streamVolume, streamVolume, 1, 0, 1f);  
	  }catch(Exception e)
	  {
		  Log.d("PlaySounds", e.toString());
	  }
  }



/**
 * Each pass advances the engine, draws under the holder lock, moves the cloud, sends feedback and
 * then sleeps. The inner try makes sure an error while drawing still unlocks the canvas, and the
 * outer try catches a failed sleep.
 */
@Override
public void run() {
	
	
	
	

	while(running)

	{
		
		try{
		lastFrameTime=System.currentTimeMillis();
		
		long startTime=System.currentTimeMillis();
		
        long calcTime=0;
      
	
		Canvas canvas=null;
		try{
		gameModel.update();
		// lockCanvas returns null when the surface is not available. drawFrame then fails, the
		// inner catch logs it, and finally skips the unlock.
		canvas=surfaceHolder.lockCanvas(null);
		synchronized(surfaceHolder)
		{
			
		
			
			drawFrame(canvas);
			

			// The cloud rises 2 per tick, so after the reset to 700 it needs (700-minX)/2 ticks to
			// return.
			cloudTop-=2;
			
			if (cloudTop<= screenRect. minX)
			{
				cloudTop=700;
				cloudLeft=100;
			}
			
			calcTime=System.currentTimeMillis();
           
		 	
		}
		
		// The engine hands out one event per tick, and 0 means no event.
		feedback(gameModel.takeEvent());
		
		}catch(Exception e)
		{
			Log.d("", "Error at 'run' method", e);
		}finally
		{
			if(canvas!=null)
			{
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		
		// The sleep time is frameDelayMs minus the time since startTime, and it is skipped when
		// that difference is not positive.
		long endTime=System.currentTimeMillis();
		
		long differ=endTime-startTime;
		long sleepTime=frameDelayMs;
		lastFrameTime=System.currentTimeMillis()-lastFrameTime;
		
		Log.i("differ", "differ: " + differ);
	
        Date drawA = new Date(calcTime - startTime) ;
        System.out.println( drawA);
		Log.i("differ", "drawTime: " + (calcTime - startTime));
		Log.i("differ", "calsssssssssssssssssssssscTime: " + calcTime);

        if(endTime-startTime<sleepTime)
        	
        	{
        		Thread.sleep(sleepTime-(endTime-startTime));
        	}
        
        // drawFrame sets gameState to 2 once the death animation ends and draws the ranking panel
        // in that same frame. Stopping here leaves that panel as the final image until restartGame
        // starts a new thread.
        if(gameModel.gameState==2)
        {
        	running=false;
        }
      
	}catch(Exception e)
{
	Log.d("", "Error at 'run' method", e);
}
		
	}
	

	
	
}


/**
 * Size changes are ignored. Layout stays built from the sizes given to the constructor.
 */
@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width,
		int height)
{
	
}

@Override
public void surfaceCreated(SurfaceHolder holder)
{
	// If the surface returns while gameState is still 2, the new loop runs one tick that redraws
	// the ranking panel and then stops.
	running =true;
		viewHeight=getHeight();
		viewWidth=getWidth();
	 gameThread=new Thread(this);
	 Log.i("AgileBuddyView", "surfaceCreated");
     gameThread.start();
	
}

@Override
public void surfaceDestroyed(SurfaceHolder holder)
{
	 // The surface must not go away while the thread might still draw to it, so join is retried
	 // until it succeeds.
	 boolean retry=true;
	 running=false;
	 Log.i("AgileBuddyView", "surfaceDestroyed");
	 while(retry)
	 {
		 try
		 {
			gameThread.join();
			retry=false;
		 } catch (InterruptedException e)
		 {
			// keep retrying until the game thread has finished
			 Log.d("", "Surface destroy failure:", e);
		}
	 }
}

}
