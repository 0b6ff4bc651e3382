/*
 * Settings screen with one switch that controls whether the right screen is shown. The switch
 * starts from the stored RIGHT_SCREEN_PREFERENCE value, which defaults to true, and a
 * RightScreenCheckListener handles changes.
 */
package com.bribetix.scene.frame.grid.activity;

import android.os.Bundle;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.lovephotobt.R;

public class WidgetSettingsFragment extends BaseActivity {

	/**
	 * Static so that RightScreenCheckListener can reach the same store; it is reassigned on each
	 * onCreate.
	 */
	static PreferenceStore rightScreenPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings_widget);
		rightScreenPrefs = new PreferenceStore(LockerApplication.getInstance());
		// allow show right screen or not.
		SwitchButton rightScreenSwitch = (SwitchButton)findViewById(R.id.show_right_screen);
		// A missing key shows the switch as on.
		rightScreenSwitch.setChecked(rightScreenPrefs.getBoolean("RIGHT_SCREEN_PREFERENCE", true));
		// Set after setChecked, so loading the stored value does not fire the listener.
		rightScreenSwitch.setOnCheckedChangeListener(new RightScreenCheckListener(this));
	}
}
