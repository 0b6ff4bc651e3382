package com.bribetix.scene.frame.grid.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * The camera shortcut of the lock screen. A camera opened over the lock is watched, and when it
 * leaves the foreground ACTION_CAMERA_RETURN_LOCKER brings the lock screen back.
 */
public class LockHelper {
	private static LockHelper instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private int interval;
	private int polls;
	private boolean cameraSeen;

	/**
	 * Stops after the camera was seen and then left, or after 75 checks that never saw it (the
	 * foreground app is unknown without usage access).
	 */
	private final Runnable cameraWatch = new Runnable() {
		@Override
		public void run() {
			boolean running = isCameraRunning(context);
			cameraSeen |= running;
			if (cameraSeen && !running) {
				context.sendBroadcast(new Intent("ACTION_CAMERA_RETURN_LOCKER").setPackage(context.getPackageName()));
			} else if (cameraSeen || ++polls < 75) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public static synchronized LockHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LockHelper();
		}
		return instance;
	}

	/** Opens the camera; secure opens the one that runs over the lock and keeps the phone locked. */
	public static void launchCamera(Context context, boolean secure) {
		Intent intent = new Intent(secure ? MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE
				: MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/** The camera drag reached the top: asks the lock screen for the camera, mode as ACTION_OPEN_CAMERA. */
	public static void onUnlock(Context context, int mode) {
		Intent intent = new Intent("ACTION_OPEN_CAMERA");
		intent.setPackage(context.getPackageName());
		intent.putExtra("ACTION_OPEN_CAMERA", mode);
		context.sendBroadcast(intent);
	}

	/** Checks every interval ms whether the camera is still on top. */
	public void watchCamera(Context context, int interval) {
		this.context = context.getApplicationContext();
		this.interval = interval;
		polls = 0;
		cameraSeen = false;
		handler.removeCallbacks(cameraWatch);
		handler.postDelayed(cameraWatch, interval);
	}

	/** True when the foreground app is one that takes pictures. */
	public boolean isCameraRunning(Context context) {
		String top = LockUtils.getForegroundPackage(context);
		if (top == null) {
			return false;
		}
		String[] actions = { MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
				MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, MediaStore.ACTION_IMAGE_CAPTURE };
		for (String action : actions) {
			for (ResolveInfo info : context.getPackageManager().queryIntentActivities(new Intent(action), 0)) {
				if (top.equals(info.activityInfo.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	public void stopWatching(Context context) {
		handler.removeCallbacks(cameraWatch);
	}
}
