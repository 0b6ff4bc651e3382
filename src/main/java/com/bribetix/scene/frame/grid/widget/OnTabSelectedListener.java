package com.bribetix.scene.frame.grid.widget;

/**
 * TabIndicatorClickListener calls this when the tab for the current page is tapped.
 */
public interface OnTabSelectedListener{
    public void onTabSelected(int position);
}
