/*
 * Passes each accelerometer reading's first axis value, values[0], to the game view of the
 * FkzlActivity that created it, and ignores accuracy changes.
 */
package org.jalvovex.game;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {
	final FkzlActivity activity;


	AccelerometerListener(FkzlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		activity.gameView.setSpeed(event.values[0]);
	}

}
