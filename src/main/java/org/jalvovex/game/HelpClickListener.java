/*
 * Handles the menu's help button. Without the full-version flag it opens HelpActivity through the
 * callback's shared Intent; with it, it asks the billing GameInterface to show more games.
 */
package org.jalvovex.game;

import android.view.View;

import cn.cmgame.billing.api.GameInterface;

class HelpClickListener implements View.OnClickListener {
	final MenuHandlerCallback callback;

	HelpClickListener(MenuHandlerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		
		if (!callback.menuActivity.isFullVersion) {
			callback.intent.setClass(callback.menuActivity, HelpActivity.class);
			callback.menuActivity.startActivity(callback.intent);
		}
		/*
		 * “更多游戏”按钮点击事件响应
		 */
		else{
			GameInterface.viewMoreGames(MenuActivity.instance);
		}

	}
}
