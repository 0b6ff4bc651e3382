package com.bribetix.scene.frame.grid.widget;

import com.nativead.sdk.NativeAdListener;
import com.nativead.sdk.model.NativeAdData;

/**
 * Only records the result on AdPopupDialog; showing adData is left to the owner.
 */
class CardAdLoadListener implements NativeAdListener {
	final AdPopupDialog owner;
	
	CardAdLoadListener(AdPopupDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAdImpression() {

	}

	@Override
	public void onAdLoaded(NativeAdData adInfo) {		
		if (owner.adLoader == null && adInfo == null) return;
		owner.adLoaded = true;
		owner.adData = adInfo;
	}

	@Override
	public void onAdFailed() {
		owner.adLoaded = false;
	}

	@Override
	public void onAdClicked() {
		// A click on the ad closes the owning dialog.
		owner.dismiss();
	}

}
