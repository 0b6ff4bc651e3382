package com.bribetix.scene.frame.grid.util;

import android.content.Context;

import com.ads.core.model.AdInfo;
import com.nativead.sdk.NativeAdListener;
import com.nativead.sdk.NativeAdLoader;
import com.nativead.sdk.model.NativeAdData;

/**
 * The lock-screen ad: load() asks the native ad loader for one and getAd() hands it over once it
 * has come. With the ad stand-in no ad ever comes, so getAd() stays null.
 */
public class LockerConfig {
	private static LockerConfig instance;

	private final Context context;
	private NativeAdLoader loader;
	private AdInfo ad;

	public static synchronized LockerConfig getInstance(Context context) {
		if (instance == null) {
			instance = new LockerConfig(context.getApplicationContext());
		}
		return instance;
	}

	private LockerConfig(Context context) {
		this.context = context;
	}

	/** Drops the ad and any load under way. */
	public synchronized void reset() {
		if (loader != null) {
			loader.destroy();
			loader = null;
		}
		ad = null;
	}

	/** Starts loading an ad unless a load is already under way. */
	public synchronized void load() {
		if (loader != null) {
			return;
		}
		loader = new NativeAdLoader(context, 1060, 1480, "YOUR_PLACEMENT_ID", true);
		loader.setAdListener(new NativeAdListener() {
			@Override
			public void onAdImpression() {
			}

			@Override
			public void onAdLoaded(NativeAdData adData) {
				if (adData != null) {
					setAd(new AdInfo(adData.getTitle(), adData.getBody()));
				}
			}

			@Override
			public void onAdFailed() {
				setAd(null);
			}

			@Override
			public void onAdClicked() {
			}
		});
		loader.load();
	}

	private synchronized void setAd(AdInfo adInfo) {
		ad = adInfo;
		if (loader != null) {
			loader.destroy();
			loader = null;
		}
	}

	public synchronized AdInfo getAd() {
		return ad;
	}
}
