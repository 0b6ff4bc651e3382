/*
 * Runs after a wrong four-digit entry: it clears the owner's input and indicator, shakes the
 * indicator and counts the failure. From the fourth failure on, each run shows one of two recovery
 * views, chosen by the AUTO_START_DIY preference (default false).
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.view.View;

import com.bribetix.scene.frame.grid.util.PreferenceStore;

class DelayedUnlockTask implements Runnable {
	final PinPadListener listener;

	DelayedUnlockTask(PinPadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.inputPassword = "";
		listener.owner.updateIndicator(listener.owner.inputPassword.length());
		listener.owner.animateShake(listener.owner.indicatorView);
		listener.owner.failCount++;
		if (listener.owner.failCount >= 4 && new PreferenceStore(listener.owner.context).getBoolean("AUTO_START_DIY", false)) {
			listener.owner.diyForgotView.setVisibility(View.VISIBLE);
		} else if (listener.owner.failCount >= 4 && !new PreferenceStore(listener.owner.context).getBoolean("AUTO_START_DIY", false)) {
			listener.owner.forgotView.setVisibility(View.VISIBLE);
		}
	}
}
