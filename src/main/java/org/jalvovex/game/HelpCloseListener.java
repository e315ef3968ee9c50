/*
 * Click handler that finishes the HelpActivity it was built with.
 */
package org.jalvovex.game;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
