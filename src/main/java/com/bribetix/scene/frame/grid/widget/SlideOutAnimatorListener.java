package com.bribetix.scene.frame.grid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the ad layout as the finished panel starts sliding away over it.
 */
class SlideOutAnimatorListener extends AnimatorListenerAdapter {
	final WallpaperSetFinishedDialog dialog;

	SlideOutAnimatorListener(WallpaperSetFinishedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		dialog.adLayout.setVisibility(View.VISIBLE);
	}
}
