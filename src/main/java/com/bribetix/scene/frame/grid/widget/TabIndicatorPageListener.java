package com.bribetix.scene.frame.grid.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the indicator in step with the pager, then forwards each callback to delegatePageListener
 * when it is set.
 */
class TabIndicatorPageListener implements ViewPager.OnPageChangeListener {
    final TabPageIndicator indicator;
    TabIndicatorPageListener(TabPageIndicator tabPageIndicator) {
        indicator = tabPageIndicator;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.currentPosition = position;
        indicator.currentPositionOffset = positionOffset;

        int scrollOffset = 0;

        // With no tabs there is no child to measure, so the scroll offset stays 0. For example,
        // offset 0.25 on a tab 200 wide scrolls 50.
        if(indicator.tabCount > 0){
            View childView = indicator.tabsContainer.getChildAt(position);
            int childWidth = childView.getWidth();
            scrollOffset = (int) (positionOffset * childWidth);
        }

        indicator.scrollToChild(position, scrollOffset);
        indicator.invalidate();
        if (indicator.delegatePageListener != null) {
            indicator.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        // On 0 the indicator snaps to the current tab with no partial offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            indicator.scrollToChild(indicator.pager.getCurrentItem(), 0);
        }
        //设置当前Tab选中状态，同时设置其他的为未选中状态
        View viewCurrent = indicator.tabsContainer.getChildAt(indicator.pager.getCurrentItem());
        // The current tab gets the highlight and its direct neighbours are faded.
        indicator.animateColorUp(viewCurrent);
        // A neighbour is faded only when its index exists: the previous must be at least 0 and the
        // next at most the adapter's last index.
        if (indicator.pager.getCurrentItem() - 1 >= 0) {
            View viewPre = indicator.tabsContainer.getChildAt(indicator.pager.getCurrentItem() - 1);
            indicator.animateColor(viewPre);
        }
        if (indicator.pager.getCurrentItem() + 1 <= (indicator.pager.getAdapter().getCount() - 1)) {
            View viewNext = indicator.tabsContainer.getChildAt(indicator.pager.getCurrentItem() + 1);
            indicator.animateColor(viewNext);
        }
        if (indicator.delegatePageListener != null) {
            indicator.delegatePageListener.onPageScrollStateChanged(state);
        }
    }
    @Override
    public void onPageSelected(int position) {
        indicator.selectTab(position);
        if (indicator.delegatePageListener != null) {
            indicator.delegatePageListener.onPageSelected(position);
        }
    }
}
