package com.bribetix.scene.frame.grid.widget;

import android.widget.ImageView;

import com.nativead.sdk.NativeAdListener;
import com.nativead.sdk.model.NativeAdData;

/**
 * Copies title, body and call-to-action text into the dialog and hands its ad layout to the
 * loader.
 */
final class WallpaperAdLoadListener implements NativeAdListener {
	final WallpaperSetFinishedDialog dialog;
	WallpaperAdLoadListener(WallpaperSetFinishedDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onAdImpression() {
		
	}
	@Override
	public void onAdLoaded(NativeAdData nativeAd) {
		try {
			// Results lacking the loader or the ad are ignored; adLoaded becomes true only when
			// both are present and the ad views are filled.
			if (dialog.adLoader != null && nativeAd != null) {
				String adTitle = nativeAd.getTitle();		
				String callToAction = nativeAd.getCallToAction();	
				String adSubTitle = nativeAd.getBody();
				
				dialog.titleView.setText(adTitle);		
				dialog.contentView.setText(adSubTitle);
				dialog.applyButton.setText(callToAction);
				nativeAd.loadImage(dialog.adImage);
				dialog.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				dialog.adLoader.registerView(dialog.adLayout);
				dialog.adLoaded = true;
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {		
		}
	}

	@Override
	public void onAdFailed() {
		dialog.adLoaded = false;
	}

	@Override
	public void onAdClicked() {
		// A click on the ad closes the dialog.
		dialog.dismiss();
	}

}
