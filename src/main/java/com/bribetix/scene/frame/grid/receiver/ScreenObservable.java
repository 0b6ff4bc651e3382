/*
 * Reports screen on and off to observers and keeps the latest state in a static flag that other
 * code can read without subscribing.
 */
package com.bribetix.scene.frame.grid.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Screen on/off as a Boolean (true when the screen turns on). The last state is kept in screenOn.
 */
public class ScreenObservable extends BroadcastObservable {
	public static boolean screenOn = true;
	private static ScreenObservable instance;

	private ScreenObservable(Context context) {
		// The flag starts from the power manager's current state, so it is right before the first
		// broadcast arrives, but only once getInstance has run.
		screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

	public static synchronized ScreenObservable getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenObservable(context);
		}
		return instance;
	}

	@Override
	IntentFilter getFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		return filter;
	}

	@Override
	Object convert(Intent intent) {
		// Any action other than screen-on, that is screen-off, sets false; the flag changes before
		// observers are notified, so they read the new state.
		screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
		return Boolean.valueOf(screenOn);
	}
}
