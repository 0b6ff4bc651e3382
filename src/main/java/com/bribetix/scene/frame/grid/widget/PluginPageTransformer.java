package com.bribetix.scene.frame.grid.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Plugin pages fade and shrink a little as they leave the centre.
 */
public class PluginPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		// position is -1 for the page on the left, 0 for the shown page and 1 for the right one.
		float offset = Math.min(1f, Math.abs(position));
		float scale = 1f - (1f - MIN_SCALE) * offset;
		page.setAlpha(1f - offset);
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
