// Stand-in for the native ad SDK's loader (com.nativead.sdk.NativeAdLoader). Like an offline
// device it never gets an ad: load() reports onAdFailed() to the listener on the main thread.
package com.nativead.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAdLoader {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private NativeAdListener listener;
	private boolean destroyed;

	public NativeAdLoader(Context context, int width, int height, String placementId, boolean cache) {
	}

	public void setAdListener(NativeAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onAdFailed();
				}
			}
		});
	}

	public void registerView(View view) {
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
