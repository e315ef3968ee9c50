/*
 * Checkbox listener that writes the sound option into the options activity's preferences on each
 * toggle, committing synchronously so the next screen reads it.
 */
package org.jalvovex.game;

import android.widget.CompoundButton;

class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectActivity activity;

	SoundCheckListener(SelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.prefs.edit().putBoolean("org.example.agilebuddy.sounds", isChecked).commit();
	}
}
