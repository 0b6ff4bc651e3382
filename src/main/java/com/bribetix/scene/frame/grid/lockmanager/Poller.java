package com.bribetix.scene.frame.grid.lockmanager;

import android.content.Intent;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Ticks on the manager's handler while the overlay shows: sends "update_time" with the current
 * time at once and then at the start of each minute.
 */
class Poller implements Runnable {
	final LockScreenManager manager;

	Poller(LockScreenManager lockscreenmanager) {
		manager = lockscreenmanager;
	}

	void start() {
		manager.post(this);
	}

	void stop() {
		manager.removeCallbacks(this);
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		Intent intent = new Intent("update_time");
		intent.setPackage(manager.context.getPackageName());
		intent.putExtra("update_time", DateFormat.getTimeFormat(manager.context).format(new Date(now)));
		manager.context.sendBroadcast(intent);
		manager.postDelayed(this, 60000L - now % 60000L);
	}
}
