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
	public void onAdLoaded(NativeAdData native_ad) {
		try {
			// Results lacking the loader or the ad are ignored; adLoaded becomes true only when
			// both are present and the ad views are filled.
			if (dialog.adLoader != null && native_ad != null) {
				String adTitle = native_ad.getTitle();		
				String caltext = native_ad.getCallToAction();	
				String adSubTitle = native_ad.getBody();
				
				dialog.titleView.setText(adTitle);		
				dialog.contentView.setText(adSubTitle);
				dialog.applyButton.setText(caltext);
				native_ad.loadImage(dialog.adImage);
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
