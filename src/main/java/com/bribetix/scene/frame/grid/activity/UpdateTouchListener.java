package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the update notice on the first touch.
 */
class UpdateTouchListener implements View.OnTouchListener {

	private final Activity activity;

	UpdateTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.finish();
		return true;
	}
}
