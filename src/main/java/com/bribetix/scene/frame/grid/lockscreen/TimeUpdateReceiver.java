/*
 * Passes the "update_time" string extra of each broadcast it receives to the owning layer's
 * calendar plugin. LockScreenLayer registers it after inflation and unregisters it on detach.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeUpdateReceiver extends BroadcastReceiver {
	final LockScreenLayer owner;

	TimeUpdateReceiver(LockScreenLayer screenLayer) {
		owner = screenLayer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// calendarView is null when the calendar plugin is disabled, and the time update is then
		// dropped.
		if (owner.calendarView != null)
			owner.calendarView
					.updateTime(intent.getStringExtra("update_time"));
	}
}
