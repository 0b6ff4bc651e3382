package com.bribetix.scene.frame.grid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Registered by MusicPlayerService. When the headphones are pulled it sends the "stop" action with
 * MUSIC_FLAG 6, which the service's MusicControlReceiver handles by pausing playback.
 */
public class NoisyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			Intent pause = new Intent("stop");
			pause.setPackage(context.getPackageName());
			pause.putExtra("MUSIC_FLAG", 6);
			context.sendBroadcast(pause);
		}
	}
}
