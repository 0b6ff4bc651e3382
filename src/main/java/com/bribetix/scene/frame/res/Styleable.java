package com.bribetix.scene.frame.res;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Attribute sets of the custom views, backed by the declare-styleable entries of the app.
 */
public final class Styleable {
	public static final int[] SlideUnlockView = R.styleable.SlideUnlockView;

	private Styleable() {
	}
}
