package com.bribetix.scene.frame.grid.lockstyle;

/**
 * Runs after a wrong passcode in verify mode. It clears the input and shakes the indicators.
 */
class VerifyFailedTask implements Runnable {
	final LockGPicturePasswordActivity activity;

	VerifyFailedTask(LockGPicturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.inputBuffer = "";
		activity.showDigits(0);
		activity.shakeView(activity.digitLayout);
	}
}
