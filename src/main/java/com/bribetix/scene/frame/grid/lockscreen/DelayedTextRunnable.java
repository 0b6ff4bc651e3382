/*
 * Sets a TextView back to a string resource; showTemporaryMessage posts it to restore a label
 * after a three-second warning.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.widget.TextView;

class DelayedTextRunnable implements Runnable {
	private final TextView view;
	private final int resId;

	DelayedTextRunnable(LockPasswordView layout, TextView text, int id) {
		view = text;
		resId = id;
	}

	@Override
	public void run() {
		view.setText(resId);
	}
}
