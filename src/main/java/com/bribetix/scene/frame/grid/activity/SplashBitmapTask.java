package com.bribetix.scene.frame.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.wallpaper.WallpaperFiles;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;

/**
 * Stores the background bitmap of the launching package as the lock wallpaper, scaled to the
 * wallpaper crop size. The launching intent is not needed past SplashActivity.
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
		Bitmap wallpaper = Bitmap.createScaledBitmap(bitmap, screenInfo.width, screenInfo.height,
				true);
		// A new name, as a crop saves it, so no wallpaper decoded before is shown in its place.
		LockUtils.writeBitmap(WallpaperFiles.getImagePath(context, WallpaperFiles.newFileName()),
				wallpaper);
		if (wallpaper != bitmap) {
			wallpaper.recycle();
		}
	}
}
