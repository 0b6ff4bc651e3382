package com.bribetix.scene.frame.grid;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bribetix.scene.frame.grid.service.LockScreenService;
import com.bribetix.scene.frame.grid.util.PreferenceStore;

/**
 * The application: holds the main-thread handler and a background handler, and starts the lock
 * service at launch when the locker is switched on.
 */
public class LockerApplication extends Application {

	private static LockerApplication instance;
	/** Handler on the main looper. */
	public static Handler mainHandler;
	/** Handler on a background thread, for work such as the app list refresh. */
	public static Handler handler;

	public static LockerApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mainHandler = new Handler(Looper.getMainLooper());
		HandlerThread thread = new HandlerThread("locker-worker");
		thread.start();
		handler = new Handler(thread.getLooper());
		if (new PreferenceStore(this).getBoolean("active_locker_preference", true)) {
			startService(new Intent(this, LockScreenService.class));
		}
	}
}
