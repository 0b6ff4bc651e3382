package com.bribetix.scene.frame.grid.activity;

import android.widget.CompoundButton;

/**
 * Stores the widget settings switch as RIGHT_SCREEN_PREFERENCE, which decides whether the lock
 * screen gets its right (tool) screen.
 */
class RightScreenCheckListener implements CompoundButton.OnCheckedChangeListener {

	RightScreenCheckListener(WidgetSettingsFragment activity) {
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		WidgetSettingsFragment.rightScreenPrefs.putBoolean("RIGHT_SCREEN_PREFERENCE", isChecked);
	}
}
