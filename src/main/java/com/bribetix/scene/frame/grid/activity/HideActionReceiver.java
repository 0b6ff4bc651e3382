package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the update notice on the action.hide.dismissact broadcast.
 */
class HideActionReceiver extends BroadcastReceiver {

	private final Activity activity;

	HideActionReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
