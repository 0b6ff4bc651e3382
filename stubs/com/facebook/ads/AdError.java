// Stand-in for the Facebook Audience Network SDK's AdError; a() is the error message, under the
// short name its caller (CardNativeAdListener) uses.
package com.facebook.ads;

public class AdError {
	public static final AdError NO_FILL = new AdError("No fill");

	private final String message;

	private AdError(String message) {
		this.message = message;
	}

	public String a() {
		return message;
	}
}
