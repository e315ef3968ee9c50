/*
 * Click handler that closes the options screen it was built for by finishing that activity when
 * pressed.
 */
package org.jalvovex.game;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SelectActivity activity;

	BackClickListener(SelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
