/*
 * Robolectric tests for the lock screen service, driven by broadcasts through LockTestSupport.
 * They check that screen off shows one overlay, that its battery text follows level and charging,
 * and that a ringing call hides the overlay until the call goes idle. They also check that
 * removing a package drops it from both the covercache table and LockScreenManager.topApps, and
 * that a millisecond first-use time is read without loss. Another test checks that the per-minute
 * time broadcast runs only while the lock screen shows.
 */
package com.bribetix.scene.frame.grid.service;

import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.broadcast;
import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.install;
import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.cache.CoverCacheHelper;
import com.bribetix.scene.frame.grid.cache.CoverEntry;
import com.bribetix.scene.frame.grid.lockmanager.LockScreenManager;
import com.bribetix.scene.frame.grid.lockmanager.LockTestSupport;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Intent callState(String state) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
	}

	@Test
	public void screenOffShowsTheOverlayACallHidesItAndPackageRemovalRefreshesTheApps() throws Exception {
		// Two installed packages are seeded into the covercache table so the service has a
		// top-apps list to refresh.
		SQLiteDatabase db = new CoverCacheHelper(app).getWritableDatabase();
		for (String pkg : new String[] { "com.example.kept", "com.example.gone" }) {
			install(pkg);
			ContentValues values = new ContentValues();
			values.put("pkgname", pkg);
			values.put("weight", 1);
			db.insert("covercache", null, values);
		}
		// The system's battery broadcast is sticky: it was sent before the service started.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 7));
		LockTestSupport.startService();
		// Starting the service alone shows no overlay.
		assertEquals(0, overlays().size());

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals(1, overlays().size());
		TextView battery = overlays().get(0).findViewById(R.id.battery);
		// The level of 7 comes from the sticky broadcast sent before the service started.
		assertEquals(app.getString(R.string.battery_level, 7), battery.getText().toString());
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		// A plugged source switches the text to the charging string with the new level of 42.
		assertEquals(app.getString(R.string.battery_charging, 42), battery.getText().toString());
		// Longer text set after the overlay's first layout is laid out again, so it shows whole.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(battery.getWidth() >= battery.getPaint().measureText(battery.getText().toString()));

		broadcast(callState(TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals(0, overlays().size());
		// Going back to idle after a call shows the overlay again.
		broadcast(callState(TelephonyManager.EXTRA_STATE_IDLE));
		assertEquals(1, overlays().size());

		// The package is removed from the package manager first, so the refresh after the
		// broadcast no longer finds it installed.
		shadowOf(app.getPackageManager()).removePackage("com.example.gone");
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
		List<String> apps = new ArrayList<>();
		for (Object entry : LockScreenManager.topApps) {
			apps.add(((CoverEntry) entry).pkgName);
		}
		assertEquals(List.of("com.example.kept"), apps);
		// The removed package's row is deleted from the table as well as from the list.
		assertEquals(1, db.rawQuery("SELECT * FROM covercache", null).getCount());
	}

	@Test
	public void aMillisecondFirstUseTimeIsReadWhole() throws Exception {
		ContentValues values = new ContentValues();
		values.put("pkgname", "com.example.kept");
		// 1700000000000 is larger than Integer.MAX_VALUE (2147483647), so reading the column as an
		// int would not return it whole.
		values.put("firsttime", 1700000000000L);
		new CoverCacheHelper(app).getWritableDatabase().insert("covercache", null, values);
		install("com.example.kept");
		LockTestSupport.startService();
		// A package-added broadcast for another package makes the service reload topApps from the
		// table.
		broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		assertEquals(1700000000000L, ((CoverEntry) LockScreenManager.topApps.get(0)).firstTime);
	}

	@Test
	public void theLockScreenGetsTheTimeEachMinuteOnlyWhileItShows() {
		LockTestSupport.startService();
		broadcast(new Intent("ACTION_PREVIEW_LOCKER"));
		TextView time = overlays().get(0).findViewById(R.id.plugin_calendar_time);
		// The time text is emptied so that only a refresh made during the next minute can fill it.
		time.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(time.getText().length() > 0);
		broadcast(new Intent("ACTION_UNLOCK"));
		// After unlocking, the count of time broadcasts must not grow over the next two minutes.
		int sent = timeBroadcasts();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals(sent, timeBroadcasts());
	}

	/**
	 * Counts the "update_time" broadcasts the application has sent so far.
	 */
	private int timeBroadcasts() {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			count += "update_time".equals(intent.getAction()) ? 1 : 0;
		}
		return count;
	}
}
