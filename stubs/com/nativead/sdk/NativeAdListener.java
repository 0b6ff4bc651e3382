// Stand-in for the native ad SDK's listener interface (com.nativead.sdk.NativeAdListener).
package com.nativead.sdk;

import com.nativead.sdk.model.NativeAdData;

public interface NativeAdListener {
	void onAdImpression();

	void onAdLoaded(NativeAdData adData);

	void onAdFailed();

	void onAdClicked();
}
