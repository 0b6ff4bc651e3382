package com.bribetix.scene.frame.grid.lockstyle;

import android.app.Activity;

/**
 * Applies the selected pattern style off the main thread: the pattern unlock style (1) with the
 * selected row and column is stored, then the screen closes with RESULT_OK.
 */
class ApplyPatternTask implements Runnable {
	final LockPatternCategoryActivity activity;

	ApplyPatternTask(LockPatternCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.appHelper.putInt("PATTERN_ROW", activity.selectedRow);
		activity.appHelper.putInt("PATTERN_COLUMN", activity.selectedColumn);
		activity.lockerInfo.lockStyle = 1;
		activity.lockerInfo.unlockStyle = 1;
		activity.lockerInfo.save();
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.setResult(Activity.RESULT_OK, activity.getIntent());
				activity.finish();
			}
		});
	}
}
