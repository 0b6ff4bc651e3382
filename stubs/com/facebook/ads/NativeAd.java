// Stand-in for the Facebook Audience Network SDK's NativeAd (com.facebook.ads.NativeAd), with the
// members its caller (CardNativeAdListener) uses. Like an offline device it never gets an ad:
// loadAd() reports NO_FILL through onError on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

	public static class Image {
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean destroyed;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onError(NativeAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	public Image getAdCoverImage() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdSocialContext() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public void registerViewForInteraction(View view) {
	}

	// Without a network nothing is downloaded, so the view is left as it is.
	public static void downloadAndDisplayImage(Image image, ImageView view) {
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
