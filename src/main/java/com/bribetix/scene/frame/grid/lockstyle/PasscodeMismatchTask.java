package com.bribetix.scene.frame.grid.lockstyle;

/**
 * Runs after a confirmation that does not match the first entry. It shakes the indicators.
 */
class PasscodeMismatchTask implements Runnable {
	final LockGPicturePasswordActivity activity;

	PasscodeMismatchTask(LockGPicturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shakeView(activity.digitLayout);
	}
}
