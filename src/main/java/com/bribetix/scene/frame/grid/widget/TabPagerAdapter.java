package com.bribetix.scene.frame.grid.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment. tabResIds holds, in page order, the string or drawable id each tab of the
 * TabPageIndicator shows.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList fragments;
	private final int[] tabResIds;

	public TabPagerAdapter(FragmentManager fm, ArrayList fragments, int[] tabResIds) {
		super(fm);
		this.fragments = fragments;
		this.tabResIds = tabResIds;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public int getTabResId(int position) {
		return tabResIds[position];
	}
}
