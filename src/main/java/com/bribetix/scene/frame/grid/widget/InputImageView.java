package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One passcode digit indicator: a LockScreenInputView whose tint is set by the screen.
 */
public class InputImageView extends LockScreenInputView {

	public InputImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the shared fontColor and rebuilds this view's tint from it.
	 */
	public void setColor(int color) {
		fontColor = color;
		updateColorFilter();
		invalidate();
	}
}
