/*
 * Tests SplashActivity by starting it with the package's launch intent and reading what it writes
 * to SettingsStore and PreferenceStore. It then advances the paused main looper in simulated time
 * to see whether, and when, MainActivity starts. The tests pin down the handover delay, show how
 * stored install state and version code change a launch, and check that picture extras make it
 * store a wallpaper.
 */
package com.bribetix.scene.frame.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.DensityUtils;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Also checks that the package's launch intent names SplashActivity. Each call builds a new
	 * instance.
	 */
	private SplashActivity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
	}

	@Test
	public void launchRecordsTheInstallAndHandsOverToMainAfterOneSecond() {
		// PLAY_UNLOCK_SOUND is set before the first launch, which must then store UNLOCK_RING as
		// "1".
		new PreferenceStore(app).putBoolean("PLAY_UNLOCK_SOUND", true);
		SplashActivity splash = launch();
		assertNotNull(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable());
		SettingsStore store = new SettingsStore(app);
		// A first launch records the current version code, a positive update time and a false
		// THIRD_INSTALL. The defaults are chosen so that a missing write fails.
		assertEquals(DensityUtils.getVersionCode(app), store.getInt("VERSION_CODE", -1));
		assertTrue(store.getLong("UPDATE_TIME", 0L) > 0L);
		assertFalse(store.getBoolean("THIRD_INSTALL", true));
		assertEquals("1", new PreferenceStore(app).getString("UNLOCK_RING", null));

		// Nothing has started at 900 ms, but MainActivity has started by 1100 ms, so the delay
		// lies between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// After the handover, FIRST_INSTALL reads false.
		assertFalse(store.getBoolean("FIRST_INSTALL", true));
	}

	@Test
	public void laterLaunchTurnsTheLockerBackOnOnlyAfterAnUpdate() {
		SettingsStore store = new SettingsStore(app);
		PreferenceStore prefs = new PreferenceStore(app);
		// Marks the app as launched before with the current version, the locker off and the unlock
		// sound on.
		store.putBoolean("FIRST_INSTALL", false);
		store.putBoolean("THIRD_INSTALL", false);
		store.putInt("VERSION_CODE", DensityUtils.getVersionCode(app));
		prefs.putBoolean("active_locker_preference", false);
		prefs.putBoolean("PLAY_UNLOCK_SOUND", true);
		launch();
		// With no version change, the locker stays off and no UNLOCK_RING is written.
		assertFalse(prefs.getBoolean("active_locker_preference", true));
		assertNull(prefs.getString("UNLOCK_RING", null));

		// A stored version one lower than the current one reads as an update, so the next launch
		// sets active_locker_preference back to true.
		store.putInt("VERSION_CODE", DensityUtils.getVersionCode(app) - 1);
		launch();
		assertTrue(prefs.getBoolean("active_locker_preference", false));
	}

	@Test
	public void launchFromAnotherPackageStoresItsPictureAsTheWallpaper() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				.putExtra("EXTRA_INTENT_FROM", "theme").putExtra("PACKAGE_NAME", app.getPackageName())
				.putExtra("BACKGROUND_BITMAP_PATH", "wll_three");
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap wallpaper = BitmapFactory.decodeFile(LockUtils.getWallpaperPath(app));
		// The stored wallpaper is sized to the screen as ScreenInfo reports it.
		assertEquals(ScreenInfo.getInstance().width, wallpaper.getWidth());
		assertEquals(ScreenInfo.getInstance().height, wallpaper.getHeight());
	}

	@Test
	public void splashLeftWithBackDoesNotOpenMain() {
		// Leaves with back before the handover. Idling 1.5 s, past the delay, must then start
		// nothing.
		launch().onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
