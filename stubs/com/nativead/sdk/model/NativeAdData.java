// Stand-in for the native ad SDK's ad model (com.nativead.sdk.model.NativeAdData). The stand-in
// loader never gets an ad, so none is ever made and it has nothing to show.
package com.nativead.sdk.model;

import android.widget.ImageView;

public class NativeAdData {

	public String getTitle() {
		return null;
	}

	public String getBody() {
		return null;
	}

	public String getCallToAction() {
		return null;
	}

	public void loadImage(ImageView imageView) {
	}
}
