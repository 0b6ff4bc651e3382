package com.bribetix.scene.frame.grid.activity;

import android.content.Intent;

/**
 * Ends the splash: marks the first install as recorded, opens the main screen and closes the
 * splash. Does nothing once the splash is finishing.
 */
class SplashInitTask implements Runnable {

	private final SplashActivity activity;

	SplashInitTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.appPrefs.putBoolean("FIRST_INSTALL", false);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
