/*
 * Runs one round of the game, with update() called once per frame. Each update expires the engine
 * shield, checks the runner against the side walls, the first platform, the score zone and every
 * enemy, then scrolls platforms, lifts enemies, applies boost and horizontal speed, bounces
 * enemies between the walls, and spawns enemies every 300 frames and a platform and zone each time
 * scrolled distance passes 8000. onTilt turns a tilt reading into pendingSpeed, which update adds
 * to the runner's x. lives and collected are static, so they outlast an engine; reset zeroes
 * collected but not lives. takeEvent hands out and clears the sound code the collision checks set.
 */
package org.jalvovex.logic;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import org.jalvovex.entity.Obstacle;
import org.jalvovex.entity.Player;
import org.jalvovex.entity.Runner;
import org.jalvovex.entity.Screen;
import org.jalvovex.entity.Zone;
import org.jalvovex.game.AgileBuddyView;
import org.jalvovex.game.TimedAnimation;

public class GameEngine {
	private Screen screen;
	private int difficulty;
	private Runner runner;
	private int runnerDrop;
	/**
	 * Holds Player objects in spawn order; only the head is tested for leaving the top.
	 */
	private LinkedList enemies;
	/**
	 * Holds Obstacle objects; only the first is tested for collision and for leaving the top.
	 */
	private LinkedList platforms;
	private Zone zone;
	private long lastMillis;
	public int gameState = 1;
	private int score = 0;
	private int scoreStep = 1;
	private int spawnTick = 0;
	private Random random = new Random();
	private int pendingSound = 0;
	private int distanceGoal = 8000;
	/**
	 * Grows by -scrollSpeed each frame: at -50 it reaches 8000 after 160 frames.
	 */
	private int distance = 0;
	/**
	 * Tenths per frame; negative moves things up, and each minute takes 20 more off it.
	 */
	private int scrollSpeed = -50;
	private int enemyTick = 0;
	public int ceilingLimit = 200;
	private int strongHits = 0;
	private int platformWidth = 50;
	private int platformHeight = 60;
	private int boostTicks;
	private int secondTicks;
	private int shieldTicks;
	private int spawnCycles;
	/**
	 * Set by onTilt and by wall bumps, added to runner x every frame; its sign also picks the
	 * runner state.
	 */
	public int pendingSpeed;
    public boolean birdHit;
    
    public boolean planeHit;
    
    //碰撞时的 点
    public int hitX;
    public int hitY; 
    
    public boolean minuteUp;
    
    public int minutes;
    
    
    public boolean bumpRight;
    public boolean bumpLeft;
    
    public boolean springOn;
    public int springX;
    public int springY;
    public TimedAnimation effect;
    public static TimedAnimation birdDeadLeftEffect,birdDeadRightEffect,planeBrokenLeftEffect,planeBrokenRightEffect;
    /**
     * Raised only while below 5, so it never passes 5; when it drops to 0 or less it is clamped at
     * 0 and Runner.dead is set.
     */
    public static int lives=5;
    public static int collected=0;
    
	public GameEngine(Screen scr, int difficulty) {
		screen = scr;
		this.difficulty = difficulty;

		runner = new Runner(140, 0, 70, 120);
		runnerDrop = 50;
		enemies = new LinkedList();
		platforms = new LinkedList();
		// The first pickup is type 0, placed at (maxX - 96) / 2, so maxX 480 gives x 192.
		platforms.add(new Obstacle((scr.maxX - 96) / 2, // 当前 x 坐标
				scr.maxY - 83, 48, 83, 0));

		zone = new Zone(0, 0, 0, 0, 80, 100);
		lastMillis = System.currentTimeMillis();
		// 初始 方向
		movingLeft=random.nextBoolean();
	}
	public int frames=0;
	private boolean hardMode = false;

	/**
	 * The state comes only from the sign of pendingSpeed: positive gives 5, negative 4, zero 3;
	 * both branches do the same, whatever i is.
	 */
	private void setRunnerState(int i) {  // 主人公 状态
		if (i == 3) {
			if(pendingSpeed>0){
				runner.setState(5);
			}else if(pendingSpeed<0){
				runner.setState(4);
			}else{
				runner.setState(3);
			}
			
		} else {
			if(pendingSpeed>0){
				runner.setState(5);
			}else if(pendingSpeed<0){
				runner.setState(4);
			}else{
				runner.setState(3);
			}
		}
	}

	public boolean movingLeft;

	/**
	 * Of the 15 draws, 5 give kind 1, 3 give kind 3, 2 each give kinds 0, 4 and 5, and 1 gives
	 * kind 2.
	 */
	private void spawnPlatform() {
		int kind=1;
		switch (random.nextInt(15)) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			kind = 1;
			break;
		case 5:
			kind = 2;
			break;
		case 6:
		case 7:
		case 8:{
			kind=3;
		break;
		}
			
		case 9:
		case 10: {
			//盔甲     屏蔽作用
			kind = 5;
		break ;
		}	
		case 11:
		case 12:
			kind = 0;
			break;
		default:
			kind = 4;
		}
		// x falls in 50 up to 49 + minX + 200, so minX 0 gives 50 to 249; minX + 200 must stay
		// positive for nextInt.
		platforms.add(new Obstacle(platformWidth
				+ random.nextInt(screen.minX + platformWidth * 4),
				screen.maxY - 100 // 平台 初始的生成位置
				, platformWidth, platformHeight, kind));

	}

	private void spawnEnemy() {
		int type;
		int step=8;
		// Five values in 20 give type 2 with step 4. The rest give type 4 with step 8.
		switch (random.nextInt(20)) {
		case 0:
		case 1:
		case 9:
		case 11:
		case 12:
			type = 2;
			step=4;
			break;
		case 13:
		case 14:
		case 15:
			type = 4;
			break;
		default:
			type = 4;
		}
		// spawnX comes from update(). The type later decides how much a hit costs.
		enemies.add(new Player(spawnX, screen.maxY/ 2 + 350, 50, 50, type, step, 15));
	}

	/**
	 * Runs only once the timer has expired; 6 draws in 10 set value 0 and return without resetting
	 * the timer, so the next spawn retries.
	 */
	private void spawnZone() {
		// spawn another zone tile 创建另一个 触发区域
		if (zone.timer <= 0) {
			switch (random.nextInt(10)) {
			case 0:
				zone.value = 2;
				break;
			case 1:
				zone.value = 6;
				break;
			case 2:
			case 3:
			case 4:
				zone.value = 4;
				break;
			default:
				zone.value = 0;
				return;
			}
			// Needs maxX above 100 and maxY above 250, or nextInt throws.
			zone.left = random.nextInt(screen.maxX - 100);
			zone.top = random.nextInt(screen.maxY - 250);
			zone.right = zone.left + 80;
			zone.bottom = zone.top + 100;
			// The zone lives 450 frames, counted down by checkZoneCollision.
			zone.timer = 450;
		}
	}

	/**
	 * At most one enemy and one platform leave per call, and only from the heads of the lists.
	 */
	private void checkRunnerBounds() {
		// if anything off screen, remove it

		if (enemies.size() > 0) { // 从当前视图顶部 消失了
			if (((Player) enemies.getFirst()).getBottom() <= screen.minY) {
				enemies.remove();
			}
		}

		if (platforms.size() > 0) {
			if (((Obstacle) platforms.getFirst()).getBottom() <= screen.minY) {
				platforms.remove();
			}
		}

		// runner bumps the sides of the screen 主角 碰壁
		if (runner.getLeft() < screen.minX + 30) {
			pendingSpeed = 10;
			runner.setX(screen.minX + 70);
			if (!strongMode && !shielded) {
				// The runner's own shield or springy flag spares the life but not the early
				// return.
				if (!runner.shielded && !runner.springy) {
					lives--;
					if (lives <= 0) {
						lives = 0;
						Runner.dead = true;
						setRunnerState(2);
					}
				}
				setRunnerState(3);
				return;
			}
		}

		if (runner.getRight() > (screen.maxX - 50)) { // 屏幕右 碰壁 减命
			pendingSpeed = 10;
			// maxX - 160 - 50 + 10 is maxX - 200, so maxX 480 puts x at 280.
			runner.setX(screen.maxX - 160 - 50 + 10);
			if (!strongMode && !shielded) {
				if (!runner.shielded && !runner.springy) {
					lives--;
					if (lives <= 0) {
						lives = 0;
						Runner.dead = true;
						setRunnerState(2);
					}
				}
				setRunnerState(3);
			}
		}
	}

	/**
	 * Touches when the runner's bottom lies within the platform's height and the two spans overlap
	 * sideways. Each touch adds scoreStep, removes the platform and applies its kind: 0, 2, 4 and
	 * 5 heal, then set onPlatform, springy, boosted or the runner's shield; 1 counts a coin; 3
	 * costs a life.
	 */
	private void checkPlatformCollision() { // 平台发生碰撞后续的操作
		// check runner collision with platforms
		Runner r = runner;
		Obstacle b;
		Iterator itr = platforms.iterator();
		// only the first platform is checked
		if (itr.hasNext()) {
			b = (Obstacle) itr.next();
			if (r.getBottom() >= b.getY() && r.getBottom() < b.getBottom()) {
				if (r.getRight() > b.getX() && r.getLeft() < b.getRight()) {
					score += scoreStep;
					if (b.getType() == 0) {
						//不断增加 寿命
						if (lives != 5){
							lives++;
						}
						platforms.remove(b);
						if (!strongMode && !shielded && !r.shielded) {
							r.boosted = false;
							r.onPlatform = true;
							r.bouncing = false;
							r.springy = false;
						}
					}
					
					// Records the spot and crack animation for the view; unless some protection
					// applies it costs a life and sets bouncing.
					if (b.getType() == 3) {
						springOn = true;
					    springX=b.getX();
					    springY=b.getY();
					    effect=new TimedAnimation(AgileBuddyView.crackBitmap, 5, false, AgileBuddyView.frameDelayMs*3);
					    platforms.remove(b);
						if (!strongMode && !shielded) {
							if (!r.shielded) {
								r.boosted = false;
								r.bouncing = true;
								r.onPlatform = false;
								r.springy = false;
							      
								lives--;
								if (lives <= 0) {
									lives = 0;
									Runner.dead = true;
								}
							}
							if (r.bouncing) {
								platforms.remove(b);
								bumpLeft=true;
								effect=new TimedAnimation(AgileBuddyView.crackBitmap, 5, false, AgileBuddyView.frameDelayMs*3);
									
								if((r.getLeft()<b.getX())&&(r.getRight()<b.getX())){
									r.setX(b.getX() + 70); // 位置的移动
									lives--;
									if (lives <= 0) {
										lives = 0;
										Runner.dead = true;
									}
								}
								
								if((r.getLeft()>b.getRight())&&(r.getRight()>b.getX())){
									effect=new TimedAnimation(AgileBuddyView.crackBitmap, 5, false, AgileBuddyView.frameDelayMs*3);
									bumpRight=true;
									r.setX(b.getRight() - 70); // 位置的移动
									lives--;
									if (lives <= 0) {
										lives = 0;
										Runner.dead = true;
									}
								}
								
							}
						}
					}

					if (b.getType() == 4) {
						if (lives != 5){
							lives++;
						}
						platforms.remove(b);
						if (!strongMode && !shielded && !r.shielded) {
							r.boosted = true;
							r.onPlatform = false;
							r.bouncing = false;
							r.springy = false;
						}
					}
					
					// 碰撞到  盔甲 
					if(b.getType()==5){
						if (lives != 5){
							lives++;
					   }
						platforms.remove(b);
						if (!strongMode && !shielded) {
							    r.shielded=true;
								r.boosted = false;
								r.onPlatform = false;
								r.bouncing = false;
								r.springy = false;
						}
					}

					if (b.getType() == 1) {
						platforms.remove(b);
						collected++;
					}
					
					// 弹簧 伸缩
					if (b.getType() == 2) {
						if (lives != 5){
							lives++;
						}
						platforms.remove(b);
						if (!strongMode && !shielded && !r.shielded) {
							r.springy = true;
							r.onPlatform = false;
							r.boosted = false;
							r.bouncing = false;
						}
					}

					setRunnerState(3);

					// Sound code 4 is for kind 3, 5 for kind 5 and 6 for the rest.
					switch (b.getType()) {
					case 0:
						pendingSound = 6;
						break;
					case 1:
						pendingSound = 6;
						break;
					case 2:
						pendingSound = 6;
						break;
					case 3:
						pendingSound = 4;
						break;
					case 4:
						pendingSound = 6;
						break;
					case 5:
						pendingSound = 5;
						break;

					}
				}
			}
		}
	}

	/**
	 * The timer runs down every frame, even with no value; a zone pays only while value is nonzero
	 * and timer is positive.
	 */
	private void checkZoneCollision() {
		Zone c = zone;
		c.timer--;
		if (c.value != 0) {
			if (c.timer > 0) {
				Runner r = runner;
				if (r.getRight() > c.left && r.getLeft() < c.right
						&& r.getBottom() > c.top && r.getTop() < c.bottom) {
					pendingSound = 6;
					score += c.value;
					c.gained = c.value;
					// Zeroing value stops a second payout; gained keeps the amount.
					c.value = 0;
				}
			}
		}
	}

	/**
	 * Counts enemy hits while the runner is springy; at 100 it clears springy.
	 */
	private int heavyHits;
	/**
	 * Expires 600 frames after update starts counting it.
	 */
	public boolean shielded = false;
	/**
	 * Ends after 3 enemy hits taken while the engine shield is off.
	 */
	public boolean strongMode = false;

	/**
	 * Every overlapping enemy is removed through the iterator and its position saved in hitX and
	 * hitY. With the runner's top padded by 20 and its right side trimmed by 20, an enemy must
	 * overlap 20 units deeper on those sides to count.
	 */
	private void checkEnemyCollision() {
		Runner r = runner;
		for (Iterator itr = enemies.iterator(); itr.hasNext();) {
			Player b = (Player) itr.next();
			// Enemy getTop is the upper edge and getBottom the lower one. The runner's top is
			// padded by 20 and its right side trimmed by 20.
			if (r.getTop() + 20 < b.getBottom()
					&& r.getBottom() > b.getTop()
					&& r.getLeft() < b.getRight()
					&& r.getRight() - 20 > b.getX()) {
				itr.remove();
				
				// Counts hits only in strongMode, toward the 3 that end it.
				if(strongMode){
					strongHits++;
				}
				hitX=b.getX();
				hitY=b.getTop();
				// Unless protected, type 4 (a bird) costs one life and type 2 (a plane) costs three.
				// Both cases clear springy.
				if (b.getType() == 4) {
					Log.i("d", "BRID_TYPE_NORMAL");
					enemies.remove(b);
					birdHit = true;
					birdDeadLeftEffect=new TimedAnimation(AgileBuddyView.birdDeadLeftBitmap, 5, false, AgileBuddyView.frameDelayMs*2);
					birdDeadRightEffect=new TimedAnimation(AgileBuddyView.birdDeadRightBitmap, 5, false, AgileBuddyView.frameDelayMs*2);
					if (!strongMode && !shielded && !r.shielded && !r.springy) {
						lives--;
						if (lives <= 0) {
							lives = 0;
							Runner.dead = true;
						}
					}
					r.springy = false; // 主人公 状态
				}
				
				if (b.getType() == 2) {
					planeBrokenLeftEffect=new TimedAnimation(AgileBuddyView.planeBrokenLeftBitmap, 4, false, AgileBuddyView.frameDelayMs*2);
					planeBrokenRightEffect=new TimedAnimation(AgileBuddyView.planeBrokenRightBitmap, 4, false, AgileBuddyView.frameDelayMs*2);
					
					Log.i("d", "BRID_TYPE_SPRING");
					enemies.remove(b);
					planeHit = true;
					if (!strongMode && !shielded && !r.shielded && !r.springy) {
						lives -= 3;
						if (lives <= 0) {
							lives = 0;
							Runner.dead = true;
						}
					}
					r.springy = false;
				}
				if (strongMode && !shielded) {
					Log.i("strong", strongHits +"mStrong");
					if (strongHits == 3) {
						strongHits = 0;
						strongMode = false;
					}
				}
				// Precedence groups this as (strongMode && shielded) || r.shielded.
				if (strongMode && shielded || r.shielded) {
				} else {
					if (r.springy) {
						enemies.remove(b);
						heavyHits++;
						if (heavyHits == 100) {
							heavyHits = 0;
							r.springy = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Set each frame from movingLeft: maxX - 40 or minX + 60.
	 */
	private int spawnX;

	
	
	
	public void update() {	
		frames++;
		
		// movingLeft is flipped by enemies reaching a side. It picks the wall for the next spawn.
		if (movingLeft)
			spawnX = screen.maxX - 50 + 10;
		else if (!movingLeft)
			spawnX = screen.minX + 50 + 10;

		// shieldTicks counts frames while shielded; at 600 it resets and the shield ends.
		if (shielded) {
			shieldTicks++;
			if (shieldTicks == 600) {
				shieldTicks = 0;
				shielded = false;
			}
		}
		// The checks run before anything moves, so they see the positions left by the last frame.
		checkRunnerBounds();
		checkPlatformCollision();
		checkZoneCollision();
		checkEnemyCollision();
		Obstacle b;
		for (Iterator itr = platforms.iterator(); itr.hasNext();) {
			b = (Obstacle) itr.next();
			b.scrollBy(scrollSpeed);
		}

		Player dt;
		for (Iterator itr = enemies.iterator(); itr.hasNext();) {
			dt = (Player) itr.next();
			// moveUp takes tenths: 1 unit per frame in hardMode, 6 otherwise.
			if (hardMode) {
				dt.moveUp(10);
			} else {
				dt.moveUp(60);
			}
		}
		// The runner's own shield ends once its top passes above minY.
		if (runner.shielded) {
			if (runner.getTop() < screen.minY) {
				runner.shielded = false;
			}
		}
		secondTicks++;
		// Goes by wall-clock time: every 60 s scrolling gets faster and minutes grows; minuteUp is
		// set here and never cleared here.
		if (System.currentTimeMillis() - lastMillis >= 60000) {
			lastMillis = System.currentTimeMillis();
			minuteUp = true;
			scrollSpeed = scrollSpeed - 20; 
			secondTicks = 0;
			minutes++;
			int state = runner.getState();
			if (state == 3
					|| state == 5
					|| state == 4) {
				runnerDrop = scrollSpeed;
			}
		}
		
	
		if (runner.boosted) {
			runner.springy = false;
			runner.shielded = false;
			// At scrollSpeed -50 this gives -150, lifting the runner 15 units per allowed frame; y
			// is first pinned at minY + 360 tenths.
			runnerDrop = scrollSpeed * 2 - 50;
			runner.setY(screen.minY + 360);
			boostTicks++;
			// Boost lasts 100 frames.
			if (boostTicks == 100) {
				boostTicks = 0;
				runner.boosted = false;
			}
			setRunnerState(3);
		} else {
			// Without boost the runner falls 5 units per allowed frame.
			runnerDrop = 50;
			runner.boosted = false;
		}
		
		runner.moveX(pendingSpeed);
		// The runner moves vertically only while its top is at or above maxY/2 - 100.
		if (runner.getTop() <= Screen.maxY / 2 - 100) {
			runner.moveY(runnerDrop);
			Log.i("e", runner.getTop()+"aaaaaaaaaaaaaaaaa");
			Log.i("e", Screen.maxY+"mScreenAttribute.maxY");
		}
		// Each call picks the state from pendingSpeed alone, so all three give the same result.
		setRunnerState(4);
		setRunnerState(5);
		setRunnerState(3);
		
		Log.i("role", runner.getLeft()+"wwwwwww111wqwwww");
		// Enemies bounce between minX + 60 and maxX - 40, moving 5 units per step, or 10 in
		// hardMode. The wall an enemy touches last sets movingLeft and so the next spawn side.
		for (Iterator itr = enemies.iterator(); itr.hasNext();) {
			Player d = (Player) itr.next();
			if (d.getX() <= screen.minX + 50 + 10) {
			 if(!hardMode){
				 d.moveRight(5);
					d.movingRight = true;
					movingLeft = false;
				}else {
					d.moveRight(10);
					d.movingRight = true;
					movingLeft = false;
				}
			}
			if (d.getRight() >= screen.maxX - 50 + 10) {
				 if(!hardMode){
					 d.moveLeft(5);
						d.movingRight = false;
						movingLeft = true;
					}else{
						d.moveLeft(10);
						d.movingRight = false;
						movingLeft = true;
					}
			}
			// An enemy touching a wall also passes this test, so in that frame it moves twice: 10
			// units in normal mode.
			if (d.getX() > screen.minX && d.getRight() < screen.maxX) {
				if (d.movingRight) {
				    if(!hardMode){
				    	d.moveRight(5);
				    }else{
				    	d.moveRight(10);
				    }
				} else {
					   if(!hardMode){
					    	d.moveLeft(5);
					    }else{
					    	d.moveLeft(10);
					    }
				}
			}
		}
		enemyTick++;
		// One enemy per 300 frames; after 200 spawns hardMode stays on.
		if (enemyTick == 300) {
			enemyTick = 0;
			spawnEnemy();
			spawnCycles++;
			if (spawnCycles >= 200)
				hardMode = true;
		}
		distance -= scrollSpeed;
		Log.i("dd", distance+"dd");
		if (distance >= distanceGoal) {
			distance -= distanceGoal;
			spawnPlatform();
			spawnZone();
			spawnTick++;
			if (spawnTick == 20) {
				spawnTick = 0;
			}
		}
	}

	public void onTilt(float tiltX) {

		// Negative tilts give positive speed and positive tilts negative, with a dead zone from
		// -1.5 to 1.5. Difficulty 2 and tilt -3.5 give 8. Exactly -5 falls in the -5 to -4 band;
		// exactly 5 matches no band, so pendingSpeed keeps its old value.
		if (tiltX < -5) {
			pendingSpeed = difficulty + 10;
		} else
			if (tiltX >= -5 && tiltX < -4) {
				pendingSpeed = difficulty + 8;
			} else if (tiltX >= -4 && tiltX < -3) {
				pendingSpeed = difficulty + 6;
			} else if (tiltX >= -3 && tiltX < -2) {
				pendingSpeed = difficulty + 5;
			} else if (tiltX >= -2 && tiltX < -1.5) {
				pendingSpeed = difficulty + 4;
			} else if (tiltX >= -1.5 && tiltX < 1.5) {
				pendingSpeed = 0;
			} else if (tiltX >= 1.5 && tiltX < 2) {
				pendingSpeed = -4 - difficulty;
			} else if (tiltX >= 2 && tiltX < 3) {
				pendingSpeed = -5 - difficulty;
			} else if (tiltX >= 3 && tiltX < 4) {
				pendingSpeed = -6 - difficulty;
			} else if (tiltX >= 4 && tiltX < 5) {
				pendingSpeed = -8 - difficulty;
			} else if (tiltX > 5) {
				pendingSpeed = -10 - difficulty;
			}
	}

	/**
	 * update() uses screen and the lists, so it must not run after this.
	 */
	public void reset() {
		screen = null;
		runner = null;
		random = null;
		platforms.clear();
		platforms = null;
		enemies.clear();
		zone = null;
		collected = 0;
	}

	public Runner getRunner() {
		return runner;
	}

	public LinkedList getPlatforms() {
		return platforms;
	}

	public LinkedList getEnemies() {
		return enemies;
	}

	/**
	 * The finally block clears the code after it is read, so each code is returned once; 0 means
	 * no event.
	 */
	public int takeEvent() {
		try {
			return pendingSound;
		} finally {
			// clear the event flag
			pendingSound = 0;
		}
	}
}
