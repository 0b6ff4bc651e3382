package com.bribetix.scene.frame.grid.widget;

import android.animation.Animator;
import android.os.Message;

final class DialogAnimatorListener implements Animator.AnimatorListener {
	final WallpaperSetFinishedDialog dialog;
	DialogAnimatorListener(WallpaperSetFinishedDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// With an ad ready the panel slides at once. Otherwise the check is repeated after 1500
		// ms, so an ad arriving in that window is still revealed.
		if (dialog.adLoaded) {
			dialog.slideOut();
		} else {
			Message msg = new Message();
			msg.what = WallpaperDialogHandler.MSG_WHAT_SLIDE;
			dialog.handler.sendMessageDelayed(msg, 1500);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

}
