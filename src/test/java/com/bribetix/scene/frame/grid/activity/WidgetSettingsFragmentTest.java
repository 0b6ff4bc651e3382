/*
 * Tests that the show_right_screen switch in WidgetSettingsFragment both shows and writes the
 * RIGHT_SCREEN_PREFERENCE flag.
 */
package com.bribetix.scene.frame.grid.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsFragmentTest {

	/**
	 * JUnit creates a new test instance for each test, so each test gets its own PreferenceStore
	 * for the application.
	 */
	private final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());

	@Test
	public void switchHidesAndShowsTheToolScreen() {
		WidgetSettingsFragment screen = Robolectric.setupActivity(WidgetSettingsFragment.class);
		SwitchButton toolScreen = screen.findViewById(R.id.show_right_screen);
		// With nothing stored, the switch starts checked. Each click flips the stored flag, and
		// each read passes the opposite default so only a real write passes.
		assertTrue(toolScreen.isChecked());
		toolScreen.performClick();
		assertFalse(prefs.getBoolean("RIGHT_SCREEN_PREFERENCE", true));
		toolScreen.performClick();
		assertTrue(prefs.getBoolean("RIGHT_SCREEN_PREFERENCE", false));
	}

	@Test
	public void storedChoiceIsShown() {
		// A false stored before the screen starts must show as unchecked.
		prefs.putBoolean("RIGHT_SCREEN_PREFERENCE", false);
		WidgetSettingsFragment screen = Robolectric.setupActivity(WidgetSettingsFragment.class);
		assertFalse(((SwitchButton) screen.findViewById(R.id.show_right_screen)).isChecked());
	}
}
