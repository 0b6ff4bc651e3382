package com.bribetix.scene.frame.grid.activity;

import com.bribetix.scene.frame.grid.LockerApplication;

/**
 * Posted by SplashActivity once it is set up; schedules the hand-over task after the splash
 * duration. Nothing is scheduled when the splash was already destroyed.
 */
class SplashStartTask implements Runnable {

	private final SplashActivity activity;

	SplashStartTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SplashInitTask task = SplashActivity.initTask;
		if (task != null) {
			LockerApplication.mainHandler.postDelayed(task, activity.splashDuration);
		}
	}
}
