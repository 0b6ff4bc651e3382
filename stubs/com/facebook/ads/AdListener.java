// Stand-in for the Facebook Audience Network SDK's AdListener, with the short names its caller
// (CardNativeAdListener) implements: a(Ad) = ad loaded, b(Ad) = ad clicked.
package com.facebook.ads;

public interface AdListener {
	void a(Ad ad);

	void onError(Ad ad, AdError error);

	void b(Ad ad);
}
