package com.bribetix.scene.frame.grid.widget;

import android.view.View;

/**
 * Tapping another tab fades the old tab and switches page. Tapping the current tab only notifies
 * tabSelectedListener, if it is set.
 */
class TabIndicatorClickListener implements View.OnClickListener {
    private final int position;
    final TabPageIndicator indicator;
    TabIndicatorClickListener(TabPageIndicator tabPageIndicator, int position) {
        indicator = tabPageIndicator;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (indicator.pager.getCurrentItem() != position) {
            View childOld = indicator.tabsContainer.getChildAt(indicator.pager.getCurrentItem());
            indicator.animateColor(childOld);
            indicator.pager.setCurrentItem(position);
        } else {
            if (indicator.tabSelectedListener != null) {
                indicator.tabSelectedListener.onTabSelected(position);
            }
        }
    }
}
