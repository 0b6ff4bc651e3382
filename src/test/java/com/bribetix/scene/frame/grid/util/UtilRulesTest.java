package com.bribetix.scene.frame.grid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.lockstyle.LockStyleUtil;
import com.bribetix.scene.frame.grid.lockstyle.UnlockStyleChecker;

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
		instance.set(null, null);
	}

	@Test
	public void delayWindowCountsFromTheStoredUnlockTime() {
		long now = System.currentTimeMillis();
		assertTrue(StyledText.isWithinDelay(now - 1000, 5000));
		assertFalse(StyledText.isWithinDelay(now - 6000, 5000));
		assertFalse("no unlock time stored", StyledText.isWithinDelay(0, 5000));
		assertFalse("no delay set", StyledText.isWithinDelay(now - 1000, 0));
		assertFalse("unlock time ahead of the clock", StyledText.isWithinDelay(now + 60000, 5000));
	}

	@Test
	public void stylePredicatesAgreeWithEachOther() {
		for (int ps = 0; ps <= 2; ps++) {
			assertEquals(LockStyleUtil.isNoPassword(ps), LockStyleUtil.isSlideUnlock(ps));
			assertEquals(LockStyleUtil.isQuickPassword(ps), LockStyleUtil.isDelayExempt(ps));
		}
		// A style with no password must still run the window check, or a window once used would
		// keep the workspace unlocked.
		assertFalse(LockStyleUtil.isDelayExempt(0));
		assertTrue(LockStyleUtil.isDelayExempt(2));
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
	public void passcodeAndBackupPasswordAreKeptApart() {
		UnlockStyleChecker checker = new UnlockStyleChecker(app);
		assertFalse(checker.isBasicStyleReady());
		assertFalse(checker.checkPassword(""));
		assertFalse(checker.isPasswordCorrect(""));

		checker.savePassword("1234", 0);
		assertTrue(checker.checkPassword("1234"));
		assertFalse(checker.checkPassword("4321"));
		assertTrue(checker.isBasicStyleReady());
		assertTrue(checker.isAdvancedStyleReady());
		assertEquals("1234", LockSettings.getInstance(app).password);
		assertFalse("the passcode is no backup password", checker.isPasswordCorrect("1234"));

		checker.savePassword("secret", 1);
		assertTrue(checker.isPasswordCorrect("secret"));
		assertFalse(checker.checkPassword("secret"));

		checker.savePassword("12345", 0);
		assertTrue(checker.isBasicStyleReady());
		assertFalse("keypads take four digits", checker.isAdvancedStyleReady());
	}

	@Test
	public void lockSettingsSaveWritesTheKeysTheLockScreenReads() {
		LockSettings settings = LockSettings.getInstance(app);
		assertEquals(1, settings.playMode);
		settings.unlockStyle = 11;
		settings.passwordStyle = 1;
		settings.playMode = 3;
		settings.setSlideText("Hello");
		settings.save();
		SettingsStore store = new SettingsStore(app);
		assertEquals(11, store.getInt("UNLOCK_STYLE", 0));
		assertEquals(1, store.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
		assertEquals("Hello", store.getString("SLIDE_TEXT", null));
		assertEquals(3, new PreferenceStore(app).getInt("MUSIC_CONTROL_POS", 1));
	}

	@Test
	public void durationShowsDaysOnlyFromOneDay() {
		assertEquals("12:00:00", StyledText.formatDuration(app, 12 * 3600 * 1000L));
		assertEquals("1 d 02:00:05", StyledText.formatDuration(app, (26 * 3600 + 5) * 1000L));
		assertEquals("00:00:00", StyledText.formatDuration(app, -5000));
	}

	@Test
	public void updateIsReportedOncePerNewVersion() {
		SettingsStore store = new SettingsStore(app);
		store.putInt("VERSION_CODE", DensityUtils.getVersionCode(app) - 1);
		assertTrue(DensityUtils.checkUpdate(app, store));
		assertFalse(DensityUtils.checkUpdate(app, store));
	}
}
