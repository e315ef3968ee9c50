/*
 * Buys items while a game runs. The purchase buttons on the game screen and the shop's buttons
 * record a pending item on the menu and pause the game. The stubbed billing answer then decides
 * whether applyPurchase grants the item and resumes exactly one loop. The answer is reset to
 * UNPAID after each test.
 */
package org.jalvovex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import org.jalvovex.jsjl.R;
import org.jalvovex.logic.GameEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private GameHost game;

	@After
	public void stopGame() {
		// UNPAID is restored for later tests; a PAID answer left behind would grant every later
		// purchase.
		GameInterface.setBillingAnswer(GameInterface.UNPAID);
		if (game != null) {
			game.stop();
		}
	}

	/** Touches the purchase button of this item: items 0, 1 and 2 sit at x 30, 90 and 150. */
	private void touchPurchase(int item) {
		Bitmap icon = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.zanting1);
		// Item 2 is touched at 150 plus half the icon width, 2.5 icon heights above the bottom.
		game.touch(30 + 60 * item + icon.getWidth() / 2, game.view.getHeight() - icon.getHeight() * 5 / 2);
	}

	/**
	 * The first idle delivers the billing answer, the sleep gives a resumed loop time to start,
	 * and the second idle delivers what it posted.
	 */
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidPurchaseLeavesTheGamePaused() throws Exception {
		game = new GameHost();
		touchPurchase(0);
		// The item is recorded and the game paused before billing answers.
		assertEquals(0, game.menu.pendingItem);
		assertTrue(AgileBuddyView.pauseMenuShown);
		settle();
		assertFalse(AgileBuddyView.gameModel.strongMode);
		assertTrue(AgileBuddyView.pauseMenuShown);
		assertEquals(0, GameHost.gameLoops());
	}

	@Test
	public void paidPurchasesApplyTheirItemAndResumeOneLoop() throws Exception {
		game = new GameHost();
		GameInterface.setBillingAnswer(GameInterface.PAID);
		// Two lives left, so item 2 refills them to 5 once paid.
		GameEngine.lives = 2;
		touchPurchase(2);
		assertEquals(2, game.menu.pendingItem);
		settle();
		assertEquals(5, GameEngine.lives);
		assertFalse(AgileBuddyView.pauseMenuShown);
		// Resuming after a purchase must leave one loop thread, not start a second.
		assertEquals(1, GameHost.gameLoops());

		touchPurchase(1);
		settle();
		// Item 1 turns the shield on and strong mode off; item 0 does the reverse.
		assertTrue(AgileBuddyView.gameModel.shielded);
		assertFalse(AgileBuddyView.gameModel.strongMode);
		assertEquals(1, GameHost.gameLoops());

		touchPurchase(0);
		settle();
		assertTrue(AgileBuddyView.gameModel.strongMode);
		assertFalse(AgileBuddyView.gameModel.shielded);
		assertEquals(1, GameHost.gameLoops());
	}

	@Test
	public void fullLivesBillNothing() throws Exception {
		game = new GameHost();
		GameInterface.setBillingAnswer(GameInterface.PAID);
		// At five lives, item 2 shows a toast, bills nothing and leaves its button unpressed, so
		// the game stays paused.
		GameEngine.lives = 5;
		touchPurchase(2);
		assertEquals("当前血量已满!", ShadowToast.getTextOfLatestToast());
		assertFalse(AgileBuddyView.button3Pressed);
		settle();
		assertTrue(AgileBuddyView.pauseMenuShown);
	}

	@Test
	public void shopAnimatesItsItemsAndBuysThroughTheMenu() throws Exception {
		game = new GameHost();
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shop.shop1Animation.isRunning());
		assertTrue(shop.shop2Animation.isRunning());
		assertTrue(shop.shop3Animation.isRunning());

		GameInterface.setBillingAnswer(GameInterface.PAID);
		shop.findViewById(R.id.shop1).performClick();
		settle();
		assertEquals(0, game.menu.pendingItem);
		assertTrue(AgileBuddyView.gameModel.strongMode);
		shop.findViewById(R.id.shop2).performClick();
		settle();
		assertTrue(AgileBuddyView.gameModel.shielded);
		assertFalse(AgileBuddyView.gameModel.strongMode);
		GameEngine.lives = 4;
		shop.findViewById(R.id.shop3).performClick();
		settle();
		assertEquals(5, GameEngine.lives);
		assertEquals(1, GameHost.gameLoops());

		// At full lives, the shop answers the third item with a dialog instead of billing.
		shop.findViewById(R.id.shop3).performClick();
		assertEquals("您目前不需要兑换", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shop.findViewById(R.id.butt4).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void purchaseAndApplyBranches() throws Exception {
		game = new GameHost();
		game.stop();
		MenuActivity menu = game.menu;
		// Item 7 matches no shop button, yet it is still recorded and pauses the game.
		menu.purchase(menu, 7);
		assertEquals(7, menu.pendingItem);
		assertTrue(AgileBuddyView.pauseMenuShown);
		// applyPurchase unpauses and restarts one loop whatever the pending item.
		menu.applyPurchase();
		assertFalse(AgileBuddyView.pauseMenuShown);
		settle();
		assertEquals(1, GameHost.gameLoops());
	}
}
