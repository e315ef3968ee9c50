/*
 * Shows the options screen: two check boxes for vibration and sound and a seek bar for power. Each
 * control is preset from the default shared preferences, with vibrate and sounds defaulting to
 * true and power to 40. Check box changes go to VibrateCheckListener and SoundCheckListener, and
 * the seek bar saves its value only when the user lets go. Any key press closes the screen.
 */
package org.jalvovex.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.jalvovex.jsjl.R;

public class SelectActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	SharedPreferences prefs;
	private Button backButton;
	private SeekBar velocitySeekBar;
	private SharedPreferences rankingPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.select);

		// This is the same default preference file that MenuActivity writes the sounds key to, so
		// the sounds box shows the value set at the last menu launch.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		backButton = findViewById(R.id.buttonback);
		// The listener is given this activity so its click can act on it.
		backButton.setOnClickListener(new BackClickListener(this));

		CheckBox checkBox = findViewById(R.id.options_vibrate_checkbox);
		checkBox.setChecked(prefs.getBoolean("org.example.agilebuddy.vibrate",
				true));
		checkBox.setOnCheckedChangeListener(new VibrateCheckListener(this));

		CheckBox checkBox2 = findViewById(R.id.options_sounds_checkbox);
		checkBox2.setChecked(prefs.getBoolean("org.example.agilebuddy.sounds",
				true));
		checkBox2.setOnCheckedChangeListener(new SoundCheckListener(this));

	

		velocitySeekBar = findViewById(R.id.velocityController);
		// 40 applies only when no power value has ever been saved.
		velocitySeekBar.setProgress(prefs.getInt("org.example.agilebuddy.power",40));
		velocitySeekBar.setOnSeekBarChangeListener(this);

		rankingPrefs = getSharedPreferences("AGILE_BUDDY_RANKING_INFOS", MODE_PRIVATE);
	}

	/**
	 * Every key finishes the screen and is reported as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	
			finish();
		return true;

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saving only when the user lets go writes once per drag instead of once for each progress
		// step.
		prefs.edit().putInt("org.example.agilebuddy.power", seekBar.getProgress())
				.commit();

	}

	@Override
	public void onClick(View v) {
	}
}
