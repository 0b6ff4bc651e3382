/*
 * Tests UpdateActivity's three ways to close (a timer, a broadcast and a touch), each on an
 * instance opened with an APPID extra. It also checks that opening logs an APP_CLICK report. Time
 * is simulated by idling the paused main looper, which places the timed close between 3.9 and 4.1
 * s.
 */
package com.bribetix.scene.frame.grid.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	/**
	 * A null appId leaves the APPID extra out.
	 */
	private UpdateActivity open(String appId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class);
		if (appId != null) {
			intent.putExtra("APPID", appId);
		}
		return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
	}

	/**
	 * Scans every message Robolectric captured from android.util.Log for APP_CLICK, skipping null
	 * messages.
	 */
	private static boolean clickLogged() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains("APP_CLICK")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void reportsTheClickAndClosesAfterFourSeconds() {
		UpdateActivity notice = open("1042");
		assertTrue(clickLogged());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertFalse(notice.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(notice.isFinishing());
	}

	@Test
	public void hideBroadcastClosesIt() {
		UpdateActivity notice = open("1042");
		// The broadcast is sent from the activity itself, and idling delivers it to the receiver.
		notice.sendBroadcast(new Intent("action.hide.dismissact"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void touchClosesIt() {
		UpdateActivity notice = open("1042");
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (10, 10) on the decor view is enough to finish the activity.
		notice.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
		assertTrue(notice.isFinishing());
	}
}
