/*
 * Callback carrying a page index, a flag for caching neighbor views, and a scroll percentage.
 */
package com.bribetix.scene.frame.grid.lockscreen;

public interface OnPageScrollListener {
	public void onPageScrolled(int positionIndex, boolean requestCacheNeighborViews, float percentage);
}
