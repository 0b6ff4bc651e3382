/*
 * Robolectric tests for the slide-to-unlock style screen, whose pager pages hold text colour, font
 * and size choices. The tests check which choices applying writes into the slide keys, and that a
 * style left with back is not saved by a later save. They also check that a changed password style
 * routes to the passcode screen before anything is applied, and that a configuration change
 * restart keeps the mix-style extra. LockSettings' singleton is cleared before each test so every
 * activity starts from the stored preferences.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.FontPaths;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockSlideStyleActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private SettingsStore settings;

	@Before
	public void resetLockSettings() {
		ReflectionHelpers.setStaticField(LockSettings.class, "instance", null);
		settings = new SettingsStore(app);
	}

	/**
	 * Idles the main looper after setup so the pager pages exist before the test looks up their
	 * views.
	 */
	private LockSlideStyleActivity open() {
		LockSlideStyleActivity activity = Robolectric.buildActivity(LockSlideStyleActivity.class,
				new Intent(app, LockSlideStyleActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	/**
	 * Switches page without animation and lets the new page lay out, so views on it can be found.
	 */
	private static void showPage(Activity activity, int page) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void appliedTextColourFontAndSizeReachTheSlideKeys() {
		LockSlideStyleActivity activity = open();
		((EditText) activity.findViewById(R.id.lock_word)).setText("  Hello  ");

		ViewGroup colors = activity.findViewById(R.id.text_color);
		// The fourth colour cell is picked, so the stored colour is FontPaths.colorResIds[3]
		// resolved to an int.
		colors.getChildAt(3).findViewById(R.id.text_color).performClick();
		showPage(activity, 1);
		ViewGroup fonts = activity.findViewById(R.id.text_font);
		fonts.getChildAt(2).findViewById(R.id.typeface_id).performClick();
		showPage(activity, 2);
		SeekBar size = activity.findViewById(R.id.text_size);
		// The listener is called directly with a user change of progress 20, and the stored size
		// is then checked as 51f.
		shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 20, true);

		activity.findViewById(R.id.button_apply).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Hello", settings.getString("SLIDE_TEXT", ""));
		assertEquals(app.getResources().getColor(FontPaths.colorResIds[3]), settings.getInt("SLIDE_COLOR", 0));
		assertEquals(2, settings.getInt("SLIDE_FONT", 0));
		assertEquals(51f, settings.getFloat("SLIDE_FONT_SIZE", 0f), 0f);
		// Applying the slide style also stores lock style 0.
		assertEquals(0, settings.getInt("LOCK_STYLE", -1));
	}

	@Test
	public void aStyleLeftWithBackIsNotKept() {
		LockSlideStyleActivity applied = open();
		((ViewGroup) applied.findViewById(R.id.text_color)).getChildAt(2).findViewById(R.id.text_color).performClick();
		applied.findViewById(R.id.button_apply).performClick();
		// Colour index 2 is the applied colour that must survive the next activity's back press.
		int orange = app.getResources().getColor(FontPaths.colorResIds[2]);

		ActivityController<LockSlideStyleActivity> left = Robolectric.buildActivity(LockSlideStyleActivity.class,
				new Intent(app, LockSlideStyleActivity.class)).setup();
		((ViewGroup) left.get().findViewById(R.id.text_color)).getChildAt(4).findViewById(R.id.text_color).performClick();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// A later style's save writes every field; the slide colour stays the applied one.
		LockSettings.getInstance(app).save();
		assertEquals(orange, settings.getInt("SLIDE_COLOR", 0));
		assertEquals(orange, ((EditText) open().findViewById(R.id.lock_word)).getCurrentTextColor());
	}

	@Test
	public void changedPasswordStyleOpensThePasscodeScreenBeforeApplying() {
		LockSlideStyleActivity activity = open();
		LockSettings lockSettings = LockSettings.getInstance(app);
		// The in-memory settings are changed to a number passcode style so that applying needs a
		// passcode first.
		lockSettings.passwordStyle = 1;
		lockSettings.unlockStyle = 11;

		activity.findViewById(R.id.button_apply).performClick();
		// Apply launches the passcode screen instead of finishing.
		assertFalse(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LockGPicturePasswordActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(settings.getBoolean("verify_password", true));
		// The stored password style is still 0, so nothing was persisted before the passcode
		// screen.
		assertEquals(0, settings.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
	}

	@Test
	public void theRestartOnAConfigurationChangeKeepsTheMixStyleFlow() {
		LockSlideStyleActivity activity = Robolectric.buildActivity(LockSlideStyleActivity.class,
				new Intent(app, LockSlideStyleActivity.class).putExtra("REQUEST_FROM_MIXSTYLE", true)).setup().get();
		// A configuration change starts the activity again, and the new intent must still carry
		// the mix-style flag.
		activity.onConfigurationChanged(app.getResources().getConfiguration());
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("REQUEST_FROM_MIXSTYLE", false));
	}
}
