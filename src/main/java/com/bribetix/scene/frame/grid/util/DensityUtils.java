package com.bribetix.scene.frame.grid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bribetix.scene.frame.grid.data.SettingsStore;

import java.util.Locale;

/**
 * Device, package and version helpers.
 */
public class DensityUtils {

	/**
	 * This app's versionCode, or 0 when the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * True once after an update: when the running versionCode is above the stored VERSION_CODE,
	 * the new code and UPDATE_TIME are stored.
	 */
	public static boolean checkUpdate(Context context, SettingsStore settings) {
		int versionCode = getVersionCode(context);
		if (versionCode > settings.getInt("VERSION_CODE", 0)) {
			settings.putInt("VERSION_CODE", versionCode);
			settings.putLong("UPDATE_TIME", System.currentTimeMillis());
			return true;
		}
		return false;
	}

	/**
	 * Stats are reported only with a connected network.
	 */
	public static boolean canReport(Context context) {
		return StyledText.isNetworkAvailable(context);
	}

	/**
	 * Pixels of one dp at the given density, rounded when cast to int: 1.5 gives 2.
	 */
	public static float toPx(float density) {
		return density + 0.5f;
	}

	/**
	 * The fonts shipped in assets/fonts cover Latin, Greek and Cyrillic only, so they are not
	 * offered for Chinese, Japanese or Korean.
	 */
	public static boolean isFontSupported() {
		String language = Locale.getDefault().getLanguage();
		return !("zh".equals(language) || "ja".equals(language) || "ko".equals(language));
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
