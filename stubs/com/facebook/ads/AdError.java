// Stand-in for the Facebook Audience Network SDK's AdError (com.facebook.ads.AdError): the error
// message its caller (CardNativeAdListener) logs.
package com.facebook.ads;

public class AdError {
	public static final AdError NO_FILL = new AdError("No fill");

	private final String message;

	private AdError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
