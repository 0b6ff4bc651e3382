package com.bribetix.scene.frame.grid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;

/**
 * Observable fed by the system broadcasts of its filter. Each intent is converted to the data the
 * observers get; a null conversion is dropped.
 */
public abstract class BroadcastObservable extends Observable {
	private Context registeredContext;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Object data = convert(intent);
			if (data != null) {
				setChanged();
				notifyObservers(data);
			}
		}
	};

	abstract IntentFilter getFilter();

	abstract Object convert(Intent intent);

	public void register(Context context) {
		registeredContext = context;
		context.registerReceiver(receiver, getFilter());
	}

	public void unregister() {
		registeredContext.unregisterReceiver(receiver);
	}
}
