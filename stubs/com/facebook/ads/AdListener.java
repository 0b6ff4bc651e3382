// Stand-in for the Facebook Audience Network SDK's AdListener, with the SDK's (obfuscated) names:
// a(Ad) = ad loaded, b(Ad) = ad clicked.
package com.facebook.ads;

public interface AdListener {
	void a(Ad ad);

	void onError(Ad ad, AdError error);

	void b(Ad ad);
}
