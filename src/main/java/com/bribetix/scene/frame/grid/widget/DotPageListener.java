/*
 * Keeps a row of indicator dots in step with a pager. On each page selection it resets the
 * previously selected dot, marks the dot at the same child index as selected, and saves the index
 * under the SCREEN_TOP_CONTENT_INDEX setting.
 */
package com.bribetix.scene.frame.grid.widget;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.lovephotobt.R;

public class DotPageListener implements ViewPager.OnPageChangeListener {

    private SettingsStore settings;
    private LinearLayout dotContainer;
    private RecyclingImageView selectedDot;

    public DotPageListener(SettingsStore settings, LinearLayout dotContainer, RecyclingImageView selectedDot) {
        this.settings = settings;
        this.dotContainer = dotContainer;
        this.selectedDot = selectedDot;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
    try {
        if (selectedDot != null) {
            selectedDot.setBackgroundResource(R.drawable.dot_unselected);
        }
        // Dots are matched to pages by child index. If there is no child at position, the next
        // call throws, and the empty catch ends the method before selectedDot or the saved index
        // change.
        RecyclingImageView dot = (RecyclingImageView) dotContainer.getChildAt(position);
        dot.setBackgroundResource(R.drawable.dot_selected);

        selectedDot = dot;

        settings.putInt("SCREEN_TOP_CONTENT_INDEX", position);
    } catch (Exception e) {
    }}
}
