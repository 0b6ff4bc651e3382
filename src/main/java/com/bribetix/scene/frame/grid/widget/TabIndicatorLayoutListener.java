package com.bribetix.scene.frame.grid.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot listener. It runs after the first layout pass, when tab and indicator widths are known,
 * then unregisters itself so later layouts do not reset the position.
 */
class TabIndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final TabPageIndicator indicator;
    TabIndicatorLayoutListener(TabPageIndicator tabPageIndicator) {
        indicator = tabPageIndicator;
    }
    @SuppressLint("NewApi")
	@Override
    public void onGlobalLayout() {
        final View firstTab = indicator.tabsContainer.getChildAt(0);
        // Below API 16 only removeGlobalOnLayoutListener exists; from 16 on the newer name is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (indicator.paddingMiddle && firstTab != null) {
            // This centres the first tab. For example, an indicator 1080 wide with a tab 200 wide
            // gives 540 - 100 = 440 padding on each side.
            final int halfTabWidth = firstTab.getWidth() / 2;
            final int paddingWidth = indicator.getWidth() / 2 - halfTabWidth;
            indicator.paddingLeft = paddingWidth;
            indicator.paddingRight = paddingWidth;
        }
        indicator.setPadding(indicator.paddingLeft, indicator.getPaddingTop(), indicator.paddingRight, indicator.getPaddingBottom());
        if (indicator.scrollOffset == 0) {
            // Default scroll offset is the middle of the indicator
            indicator.scrollOffset = (indicator.getWidth() / 2) - indicator.paddingLeft;
        }

        // Set highlight at current position
        indicator.currentPosition = indicator.pager.getCurrentItem();
        indicator.currentPositionOffset = 0;
        indicator.scrollToChild(indicator.currentPosition, 0);
        indicator.selectTab(indicator.currentPosition);
    }
}
