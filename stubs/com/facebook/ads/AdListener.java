// Stand-in for the Facebook Audience Network SDK's AdListener (com.facebook.ads.AdListener), the
// interface its caller (CardNativeAdListener) implements.
package com.facebook.ads;

public interface AdListener {
	void onAdLoaded(Ad ad);

	void onError(Ad ad, AdError error);

	void onAdClicked(Ad ad);
}
