/*
 * Exercises MainActivity under Robolectric. Each test builds the activity, clicks one of its
 * views, and reads what the shadows recorded (started or stopped services, started intents,
 * dialogs) or what was written to preferences. Many preference reads pass a default that is the
 * opposite of the expected value, so an assertion holds only if the code really stored it. Tests
 * that depend on lock settings clear the static LockSettings instance before storing their values.
 */
package com.bribetix.scene.frame.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.bribetix.scene.frame.grid.custom.CropBackgroundActivity;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockmanager.LockTestSupport;
import com.bribetix.scene.frame.grid.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.grid.lockstyle.LockPatternCategoryActivity;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.lockstyle.LockSlideStyleActivity;
import com.bribetix.scene.frame.grid.lockstyle.UnlockStyleChecker;
import com.bribetix.scene.frame.grid.service.LockScreenService;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.LockerWidgetProvider;
import com.bribetix.scene.frame.grid.widget.WallpaperSetFinishedDialog;
import com.bribetix.scene.frame.grid.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void switchStopsAndStartsTheLockService() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowApplication shadowApp = shadowOf(app);
		// Clearing the recorded services means the final getNextStartedService returns the start
		// made by the second click, not one made while the activity was set up.
		shadowApp.clearStartedServices();
		SwitchButton lockerSwitch = main.findViewById(R.id.locker_switch);
		assertTrue(lockerSwitch.isChecked());

		// The first click turns the switch off: the stored flag becomes false and
		// LockScreenService is stopped. The second click reverses both.
		lockerSwitch.performClick();
		assertFalse(new PreferenceStore(app).getBoolean("active_locker_preference", true));
		assertEquals(LockScreenService.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());

		lockerSwitch.performClick();
		assertTrue(new PreferenceStore(app).getBoolean("active_locker_preference", false));
		assertEquals(LockScreenService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void previewShowsTheLockScreenOfTheRunningService() {
		LockTestSupport.startService();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// No overlay exists before the preview click. Idling then lets the running service add
		// exactly one.
		assertTrue(LockTestSupport.overlays().isEmpty());
		main.findViewById(R.id.preview_locker).performClick();
		LockTestSupport.idle();
		assertEquals(1, LockTestSupport.overlays().size());
	}

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// entries and screens are parallel arrays: clicking the view at index i must start the
		// class at index i.
		int[] entries = { R.id.entry_wallpaper, R.id.entry_slide_style, R.id.entry_pattern_style,
				R.id.entry_passcode, R.id.entry_music, R.id.entry_widget_settings, R.id.entry_feedback };
		Class<?>[] screens = { CropBackgroundActivity.class, LockSlideStyleActivity.class,
				LockPatternCategoryActivity.class, LockGPicturePasswordActivity.class,
				MusicSelectActivity.class, WidgetSettingsFragment.class, WechatFeedbackActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each started intent is also used to build its screen. The screen passes if its
			// window is shown or if it finishes at once.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screens[i].getSimpleName(), screen.getWindow().getDecorView().isShown()
					|| screen.isFinishing());
		}
	}

	@Test
	public void savedCropShowsTheWallpaperSetDialog() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.entry_wallpaper).performClick();
		// Feeds RESULT_OK with no data back for the wallpaper request, as a saved crop would. The
		// activity must then show WallpaperSetFinishedDialog.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof WallpaperSetFinishedDialog);
	}

	@Test
	public void passcodeEntryWithoutAPasscodeSetsANewOne() {
		ReflectionHelpers.setStaticField(LockSettings.class, "instance", null);
		// An empty passcode is stored before start. The assertion reads verify_password with
		// default true, so it passes only if the click wrote false.
		new UnlockStyleChecker(app).savePassword("", 0);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.entry_passcode).performClick();
		assertFalse(main.appPrefs.getBoolean("verify_password", true));
	}

	@Test
	public void verifiedPasscodeOpensThePasswordSettingsAfterASlideStyle() {
		ReflectionHelpers.setStaticField(LockSettings.class, "instance", null);
		// Stores an earlier unlock style value and the passcode 2468, then applies a slide style,
		// so the passcode entry has a saved passcode to verify.
		new SettingsStore(app).putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
		new UnlockStyleChecker(app).savePassword("2468", 0);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.entry_slide_style).performClick();
		Activity slide = Robolectric.buildActivity(LockSlideStyleActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		slide.findViewById(R.id.button_apply).performClick();
		assertTrue(slide.isFinishing());

		main.findViewById(R.id.entry_passcode).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		LockGPicturePasswordActivity passcode = Robolectric.buildActivity(LockGPicturePasswordActivity.class,
				started).setup().get();
		// Presses and releases each digit of 2468 in order. A matching entry finishes the passcode
		// screen.
		for (int key : new int[] { 2, 4, 6, 8 }) {
			passcode.onKeyPressed(key);
			passcode.onKeyReleased(key);
		}
		assertTrue(passcode.isFinishing());
		// Passes the passcode screen's result code and intent back to main, which must then start
		// PasswordSettingActivity.
		shadowOf(main).receiveResult(started, shadowOf(passcode).getResultCode(), shadowOf(passcode).getResultIntent());
		assertEquals(PasswordSettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeScreenWidgetOpensTheMainScreen() {
		// Creates a widget instance from the provider and its layout, then clicks the
		// widget_locker view inside it.
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(LockerWidgetProvider.class, R.layout.widget_locker_view);
		widgets.getViewFor(id).findViewById(R.id.widget_locker).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The start is recorded on the application rather than an activity, and such a start needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
