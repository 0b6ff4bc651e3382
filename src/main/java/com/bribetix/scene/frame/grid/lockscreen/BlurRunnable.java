/*
 * Loads the wallpaper from the lock screen's stored path, blurs it, and posts the result to the
 * blur view, where BlurBitmapRunnable applies it.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.graphics.Bitmap;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.util.LockUtils;

class BlurRunnable implements Runnable {
	final LockScreen lockScreen;

	BlurRunnable(LockScreen layout) {
		lockScreen = layout;
	}

	@Override
	public void run() {
		Bitmap bm = lockScreen.bitmapUtils.getBitmap(lockScreen.wallpaperPath);
		bm = LockUtils.blurBitmap(LockerApplication.getInstance(), bm);
		// View.post runs the runnable on the UI thread, so setBlurBitmap touches the view from the
		// thread that owns it, whichever thread ran this method.
		lockScreen.blurView.post(new BlurBitmapRunnable(this, bm));
	}
}
