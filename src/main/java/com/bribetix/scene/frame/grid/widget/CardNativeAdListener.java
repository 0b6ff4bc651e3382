package com.bribetix.scene.frame.grid.widget;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Fills CardViewNativeAD when its ad arrives and hides the card on error.
 */
class CardNativeAdListener implements AdListener {

	final CardViewNativeAD cardView;
	
	CardNativeAdListener(CardViewNativeAD view) {
		cardView = view;
	}
	
	@Override
	public void onAdLoaded(Ad ad) {
		// Responds only for the ad this card currently holds; results for a replaced or cleared ad
		// are ignored.
		if (cardView.nativeAd != null && cardView.nativeAd == ad) {
			cardView.setVisibility(View.VISIBLE);
			String title = cardView.nativeAd.getAdTitle();
			NativeAd.Image iconImage = cardView.nativeAd.getAdIcon();
			NativeAd.Image coverImage = cardView.nativeAd.getAdCoverImage();
			String body = cardView.nativeAd.getAdBody();
			String actionText = cardView.nativeAd.getAdCallToAction();
			String socialContext = cardView.nativeAd.getAdSocialContext();
			cardView.titleView.setText(title);
			cardView.bodyView.setText(body);
			cardView.socialContextView.setText(socialContext);
			cardView.actionView.setText(actionText);
			// The card and action are made visible only after the texts are set, so an empty card
			// is never shown for this ad.
			cardView.actionView.setVisibility(View.VISIBLE);
			NativeAd.downloadAndDisplayImage(coverImage, cardView.coverView);
			NativeAd.downloadAndDisplayImage(iconImage, cardView.iconView);
			cardView.nativeAd.registerViewForInteraction(cardView.adContainer);
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// Logs the error text and hides the card so no empty slot remains.
		Log.e("CardViewNativeAD", error.getErrorMessage());
		cardView.setVisibility(View.GONE);
	}

	@Override
	public void onAdClicked(Ad ad) {
	}	
}
