package com.bribetix.scene.frame.grid.lockstyle;

/**
 * Runs shortly after the fourth digit of a new passcode, and empties the indicators for the
 * confirmation entry.
 */
class PasscodeEnteredTask implements Runnable {
	final LockGPicturePasswordActivity activity;

	PasscodeEnteredTask(LockGPicturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDigits(0);
	}
}
