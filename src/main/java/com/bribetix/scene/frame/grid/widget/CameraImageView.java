package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * Camera shortcut of the slide screen. A tap asks the lock receiver to open the camera, which
 * asks for the password first when one is set.
 */
public class CameraImageView extends ImageView implements View.OnClickListener {

	public CameraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * Grows the icon from nothing to full size.
	 */
	public void playShowAnimation() {
		setScaleX(0f);
		setScaleY(0f);
		animate().scaleX(1f).scaleY(1f).setDuration(400L)
				.setInterpolator(new OvershootInterpolator()).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("ACTION_OPEN_CAMERA");
		intent.setPackage(getContext().getPackageName());
		getContext().sendBroadcast(intent);
	}
}
