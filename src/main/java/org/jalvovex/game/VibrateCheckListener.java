/*
 * Checkbox listener that writes the vibration option into the options activity's preferences on
 * each toggle, committing synchronously so the next game reads it.
 */
package org.jalvovex.game;

import android.widget.CompoundButton;

class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectActivity activity;

	VibrateCheckListener(SelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.prefs.edit().putBoolean("org.example.agilebuddy.vibrate", isChecked).commit();
	}
}
