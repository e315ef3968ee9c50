/*
 * Reads a score under the bundle key "1" on the game view's handler, stores it as the view's
 * lastScore and passes it to saveRankingScore.
 */
package org.jalvovex.game;

import android.os.Handler;
import android.os.Message;

class ViewHandler extends Handler {
	final AgileBuddyView gameView;

	ViewHandler(AgileBuddyView gameView) {
		this.gameView = gameView;
	}

	public void handleMessage(Message msg) {
		
		gameView.lastScore = msg.getData().getInt("1");
		gameView.saveRankingScore(gameView.lastScore);
		
	}
}
