/*
 * Hands a blurred bitmap to the lock screen by calling setBlurBitmap when it runs from the blur
 * view's post queue.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.graphics.Bitmap;

class BlurBitmapRunnable implements Runnable {
	final BlurRunnable outer;
	private final Bitmap bitmap;

	BlurBitmapRunnable(BlurRunnable runnable, Bitmap bmp) {
		outer = runnable;
		bitmap = bmp;
	}

	@Override
	public void run() {
		outer.lockScreen.setBlurBitmap(bitmap);
	}
}
