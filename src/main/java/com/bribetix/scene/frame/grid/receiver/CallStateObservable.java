/*
 * Turns phone state broadcasts into a Boolean for observers, through one shared instance made on
 * the first getInstance call.
 */
package com.bribetix.scene.frame.grid.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * Phone state as a Boolean: true while ringing or off-hook, false once idle.
 */
public class CallStateObservable extends BroadcastObservable {
	private static CallStateObservable instance;

	public static synchronized CallStateObservable getInstance(Context context) {
		if (instance == null) {
			instance = new CallStateObservable();
		}
		return instance;
	}

	@Override
	IntentFilter getFilter() {
		return new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	}

	@Override
	Object convert(Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// With no state extra, null is returned, and BroadcastObservable then notifies no one.
		if (state == null) {
			return null;
		}
		// Any state other than idle counts as a call, so ringing gives true.
		return Boolean.valueOf(!TelephonyManager.EXTRA_STATE_IDLE.equals(state));
	}
}
