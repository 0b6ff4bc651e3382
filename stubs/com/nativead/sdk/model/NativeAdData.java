// Stand-in for the native ad SDK's ad model (com.nativead.sdk.model.NativeAdData).
package com.nativead.sdk.model;

import android.widget.ImageView;

public class NativeAdData {
	private final String title;
	private final String body;
	private final String callToAction;

	public NativeAdData(String title, String body, String callToAction) {
		this.title = title;
		this.body = body;
		this.callToAction = callToAction;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getCallToAction() {
		return callToAction;
	}

	// The stand-in has no creative to download, so the view is left as it is.
	public void loadImage(ImageView imageView) {
	}
}
