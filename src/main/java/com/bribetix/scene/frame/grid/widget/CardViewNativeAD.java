/*
 * Shows a native ad card that has an ad object only while the view is attached. Attaching creates
 * a new ad, binds a listener that holds this view, and starts loading. Detaching destroys the ad
 * and clears the field. The package-visible fields let that listener fill the texts and images and
 * change the card's visibility.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Card that loads a native ad while attached. It stays hidden until CardNativeAdListener fills
 * it, and is hidden again when no ad comes.
 */
public class CardViewNativeAD extends LinearLayout {
	NativeAd nativeAd;
	final View adContainer;
	final TextView titleView;
	final TextView bodyView;
	final TextView socialContextView;
	final TextView actionView;
	final ImageView coverView;
	final ImageView iconView;

	public CardViewNativeAD(Context context) {
		this(context, null);
	}

	public CardViewNativeAD(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.card_native_ad, this, true);
		adContainer = findViewById(R.id.native_ad_container);
		titleView = (TextView) findViewById(R.id.native_ad_title);
		bodyView = (TextView) findViewById(R.id.native_ad_body);
		socialContextView = (TextView) findViewById(R.id.native_ad_social_context);
		actionView = (TextView) findViewById(R.id.native_ad_call_to_action);
		coverView = (ImageView) findViewById(R.id.native_ad_cover);
		iconView = (ImageView) findViewById(R.id.native_ad_icon);
		// The card starts GONE, so it takes no space before an ad arrives.
		setVisibility(GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fresh ad is made on each attach, since detaching destroys the previous one.
		nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
		nativeAd.setAdListener(new CardNativeAdListener(this));
		nativeAd.loadAd();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The field is cleared after destroy, so the view does not keep a destroyed ad.
		nativeAd.destroy();
		nativeAd = null;
		super.onDetachedFromWindow();
	}
}
