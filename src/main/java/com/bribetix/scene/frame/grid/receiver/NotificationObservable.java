/*
 * Turns battery broadcasts into a NotificationInfo holding a percent level and a charging flag,
 * through one shared instance.
 */
package com.bribetix.scene.frame.grid.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery status as a NotificationInfo. An intent without a level is dropped.
 */
public class NotificationObservable extends BroadcastObservable {
	private static NotificationObservable instance;

	public static synchronized NotificationObservable getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationObservable();
		}
		return instance;
	}

	@Override
	IntentFilter getFilter() {
		return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	}

	@Override
	Object convert(Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// A missing level reads as the default -1, and the null return keeps observers from being
		// notified.
		if (level < 0) {
			return null;
		}
		// Level 50 on scale 200 gives 50 * 100 / 200 = 25 percent; any nonzero plugged value
		// counts as charging.
		return new NotificationInfo(level * 100 / scale, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
	}
}
