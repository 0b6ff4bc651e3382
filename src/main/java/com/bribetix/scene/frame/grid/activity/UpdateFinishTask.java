package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;

/**
 * Closes the update notice when its time is up, unless it is already closing.
 */
class UpdateFinishTask implements Runnable {

	private final Activity activity;

	UpdateFinishTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
