/*
 * Shows a grid of pattern previews for one category and reports taps to the host activity. The
 * category travels in the fragment arguments and is read again each time the view is built. A
 * cell's position is its shape index, so a tap sends (category, position) to the hosting
 * BasePatternActivity.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bribetix.scene.frame.grid.widget.LockPatternDemo;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * One category of pattern styles: a grid of small previews, one per dot shape. A tap reports
 * (category, shape) to the host's onPatternChanged.
 */
public class PatternCategoryPage extends android.support.v4.app.Fragment implements
		AdapterView.OnItemClickListener {

	private int category;

	public static PatternCategoryPage newInstance(int category) {
		final PatternCategoryPage page = new PatternCategoryPage();
		final Bundle args = new Bundle();
		args.putInt("category", category);
		page.setArguments(args);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before the adapter is set, because getView draws each preview with this category.
		category = getArguments().getInt("category");
		final GridView gridView = (GridView) inflater.inflate(R.layout.page_pattern_category,
				container, false);
		gridView.setAdapter(new PatternAdapter());
		gridView.setOnItemClickListener(this);
		return gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((BasePatternActivity) getActivity()).onPatternChanged(category, position);
	}

	class PatternAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return LockPatternDemo.SHAPE_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled preview keeps the 0.3 scale and pattern size it got when created, so only
			// a new view is set up.
			LockPatternDemo demo = (LockPatternDemo) view;
			if (demo == null) {
				demo = new LockPatternDemo(parent.getContext());
				demo.setup(0.3f, ScreenInfo.getInstance().patternSize, null);
			}
			// A recycled preview may still show another shape; setting the pattern and
			// invalidating makes it redraw as this position.
			demo.setPattern(category, position);
			demo.invalidate();
			return demo;
		}
	}
}
