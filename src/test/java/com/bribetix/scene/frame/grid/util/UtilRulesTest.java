/*
 * Checks three sets of rules: how LockStyleUtil maps an unlock style and a password style to the
 * screen that asks for the password, that LockSettings.save writes the keys read back through
 * SettingsStore and PreferenceStore, and how StyledText.formatDuration prints a span. LockSettings
 * is a singleton, so its static instance is cleared before each test.
 */
package com.bribetix.scene.frame.grid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.lockstyle.LockStyleUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshLockSettings() throws Exception {
		// The singleton would still hold the preferences of an earlier test's application.
		Field instance = LockSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A null instance makes the next getInstance build a fresh object from this test's
		// application.
		instance.set(null, null);
	}

	@Test
	public void styleNumbersPickTheirPasswordScreens() {
		// The slide style shows the keypad of its password style; the picture grid shows its own.
		assertTrue(LockStyleUtil.isNumberStyle(0, 1));
		assertTrue(LockStyleUtil.isPatternStyle(0, 2));
		assertFalse(LockStyleUtil.isNumberStyle(0, 0));
		assertFalse(LockStyleUtil.isNumberStyle(11, 1));
		assertFalse(LockStyleUtil.isPatternStyle(11, 2));
		assertTrue(LockStyleUtil.isNumberStyle(5, 0));
		assertTrue(LockStyleUtil.needsPicturePassword(11, 1));
		assertTrue(LockStyleUtil.needsPicturePassword(0, 1));
		assertFalse(LockStyleUtil.needsPicturePassword(0, 2));
		assertTrue(LockStyleUtil.isNoPasswordStyle(0, 0));
		assertFalse(LockStyleUtil.isNoPasswordStyle(11, 0));
		assertFalse(LockStyleUtil.isNoPasswordStyle(2, 0));
		assertTrue(LockStyleUtil.isNoPasswordStyle(6, 1));
	}

	@Test
	public void lockSettingsSaveWritesTheKeysTheLockScreenReads() {
		LockSettings settings = LockSettings.getInstance(app);
		// A fresh instance starts with playMode 1.
		assertEquals(1, settings.playMode);
		settings.unlockStyle = 11;
		settings.passwordStyle = 1;
		settings.playMode = 3;
		settings.setSlideText("Hello");
		settings.save();
		SettingsStore store = new SettingsStore(app);
		// Reading with a default of 0, which differs from each saved value, makes a missing key
		// fail the test.
		assertEquals(11, store.getInt("UNLOCK_STYLE", 0));
		assertEquals(1, store.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
		assertEquals("Hello", store.getString("SLIDE_TEXT", null));
		// playMode is read from a different store under MUSIC_CONTROL_POS, so save has to write to
		// both stores.
		assertEquals(3, new PreferenceStore(app).getInt("MUSIC_CONTROL_POS", 1));
	}

	@Test
	public void durationShowsDaysOnlyFromOneDay() {
		// 12 hours is under a day, so there is no day part.
		assertEquals("12:00:00", StyledText.formatDuration(app, 12 * 3600 * 1000L));
		// (26 × 3600 + 5) s is 1 day plus 2 h 0 min 5 s, printed as 1 d 02:00:05.
		assertEquals("1 d 02:00:05", StyledText.formatDuration(app, (26 * 3600 + 5) * 1000L));
		// A negative span prints as zero.
		assertEquals("00:00:00", StyledText.formatDuration(app, -5000));
	}
}
