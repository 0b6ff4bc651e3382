/*
 * Supplies a fixed list of prebuilt views to a ViewPager. Each page object is the view itself: it
 * is added to the pager when its page is created and removed when the page is destroyed.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, so the caller's list decides the page count and order.
     */
    private ArrayList views;

    public ViewPagerAdapter(ArrayList views) {
        super();
        this.views = views;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager pViewPager = ((ViewPager) container);
        View view = (View) views.get(position);
        pViewPager.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
