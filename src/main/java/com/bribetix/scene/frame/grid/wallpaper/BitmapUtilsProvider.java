package com.bribetix.scene.frame.grid.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.lidroid.xutils.BitmapUtils;

/**
 * Image loaders for screens that show the wallpaper.
 */
public class BitmapUtilsProvider {

	/** A full-colour loader that decodes images down to about 1/n of the screen size. */
	public static BitmapUtils create(Context context, int n) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new BitmapUtils(context)
				.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888)
				.configDefaultBitmapMaxSize(metrics.widthPixels / n, metrics.heightPixels / n);
	}
}
