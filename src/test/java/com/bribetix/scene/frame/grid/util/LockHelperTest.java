/*
 * Drives LockHelper's camera watch with planted foreground events. A secure-camera activity is
 * registered with the shadow package manager, usage events go into the shadow UsageStatsManager,
 * and the main looper's clock is advanced by hand so the checks the watch posts actually run.
 * Counting ACTION_CAMERA_RETURN_LOCKER broadcasts shows that leaving the camera sends exactly one
 * return.
 */
package com.bribetix.scene.frame.grid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Records a MOVE_TO_FOREGROUND event for pkg, stamped agoMillis before now, so a later call
	 * with a smaller agoMillis adds a newer event.
	 */
	private void moveToFront(String pkg, long agoMillis) {
		UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
				.setTimeStamp(System.currentTimeMillis() - agoMillis).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
	}

	/**
	 * Counts the return broadcasts sent so far; the shadow application keeps every broadcast, so
	 * the count can only grow during a test.
	 */
	private int returns() {
		int count = 0;
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent intent : sent) {
			if ("ACTION_CAMERA_RETURN_LOCKER".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void cameraLeavingTheForegroundSendsTheReturnToTheLocker() {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "org.example.camera";
		camera.activityInfo.name = "org.example.camera.Shoot";
		// Makes org.example.camera the handler of the secure still-image intent; this is the
		// package whose foreground events the assertions below treat as the camera.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE), camera);
		LockHelper helper = LockHelper.getInstance(context);

		moveToFront("org.example.camera", 2000);
		assertTrue(helper.isCameraRunning(context));
		helper.watchCamera(context, 800);
		// Idling 2400 ms, three times the 800 passed to watchCamera, while the camera is still in
		// front must send no return.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertEquals(0, returns());

		moveToFront("org.example.home", 1000);
		assertFalse(helper.isCameraRunning(context));
		// Once home is in front, one more 800 ms is enough for exactly one return.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(1, returns());
		// Eight further seconds bring no second return, so the watch sends one return and then
		// stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
		assertEquals(1, returns());
	}
}
