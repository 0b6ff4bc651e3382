package com.bribetix.scene.frame.grid.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/**
 * Follows calls through the audio mode. Once a call is seen, the mode is checked every second,
 * and when it is back to normal ACTION_AUDIO_RETURN_LOCKER brings the lock screen back.
 */
public class AudioUtils {
	private static AudioUtils instance;

	private final Context context;
	private final AudioManager audioManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean watching;

	private final Runnable callWatch = new Runnable() {
		@Override
		public void run() {
			if (isIdleMode(audioManager.getMode())) {
				watching = false;
				context.sendBroadcast(new Intent("ACTION_AUDIO_RETURN_LOCKER").setPackage(context.getPackageName()));
			} else {
				handler.postDelayed(this, 1000L);
			}
		}
	};

	public static synchronized AudioUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AudioUtils(context.getApplicationContext());
		}
		return instance;
	}

	private AudioUtils(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Ringing, in a call or in a voice chat, by the telephony state or the audio mode. */
	public boolean isInCall() {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				return true;
			}
		} catch (SecurityException e) {
		}
		return isCallMode(audioManager.getMode());
	}

	public static boolean isCallMode(int mode) {
		return mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL
				|| mode == AudioManager.MODE_IN_COMMUNICATION;
	}

	public static boolean isIdleMode(int mode) {
		return mode == AudioManager.MODE_NORMAL;
	}

	/** A call took the screen: wait for it to end. */
	public void reset() {
		startWatching();
	}

	/** The call is over and the lock screen is back: stop waiting. */
	public void restore() {
		handler.removeCallbacks(callWatch);
		watching = false;
	}

	/** The mode as the screen went off; a call then is waited out like one seen at screen-on. */
	public void saveMode(int mode) {
		if (isCallMode(mode)) {
			startWatching();
		}
	}

	private void startWatching() {
		if (!watching) {
			watching = true;
			handler.postDelayed(callWatch, 1000L);
		}
	}
}
