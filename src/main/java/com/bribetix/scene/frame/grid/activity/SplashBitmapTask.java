package com.bribetix.scene.frame.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;

/**
 * Stores the background bitmap of the launching package as the lock wallpaper, scaled to the
 * screen size. The launching intent is not needed past SplashActivity.
 */
class SplashBitmapTask implements Runnable {

	private final Context context;
	private final Bitmap bitmap;
	private final ScreenInfo screenInfo;

	SplashBitmapTask(SplashActivity activity, Bitmap bitmap, Intent intent, ScreenInfo screenInfo) {
		this.context = activity.getApplicationContext();
		this.bitmap = bitmap;
		this.screenInfo = screenInfo;
	}

	@Override
	public void run() {
		Bitmap wallpaper = bitmap;
		// Without a known screen size the bitmap is stored as it came.
		if (screenInfo.screenWidth > 0 && screenInfo.screenHeight > 0) {
			wallpaper = Bitmap.createScaledBitmap(bitmap, screenInfo.screenWidth,
					screenInfo.screenHeight, true);
		}
		LockUtils.writeBitmap(LockUtils.getWallpaperPath(context), wallpaper);
		if (wallpaper != bitmap) {
			wallpaper.recycle();
		}
	}
}
