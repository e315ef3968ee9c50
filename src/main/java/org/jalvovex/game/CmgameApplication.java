/*
 * Loads the native library megjb once when the application process starts, before any activity
 * runs.
 */
package org.jalvovex.game;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}

}
