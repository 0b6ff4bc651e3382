/*
 * Feeds the color grid one swatch per entry of FontPaths.colorResIds, tagging each ImageView with
 * its position so TextColorClickListener can find the color later.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribetix.scene.frame.grid.util.FontPaths;
import com.bribetix.scene.frame.lovephotobt.R;

public class TextColorAdapter extends BaseAdapter {

	final TextColorFragment fragment;

	public TextColorAdapter(TextColorFragment textColorFragment) {
		fragment = textColorFragment;
	}

	@Override
	public int getCount() {
		return FontPaths.colorResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return getColorResId(position);
	}

	public Integer getColorResId(int position) {
		return FontPaths.colorResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Relies on the inflater set in TextColorFragment.onActivityCreated, so views can be
			// built only after that has run.
			view = fragment.inflater.inflate(R.layout.view_text_color, null);
		}
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.text_color);
		imageView.setOnClickListener(new TextColorClickListener(this, imageView));
		// The tag is rewritten on every bind, so a recycled view reports its current position.
		imageView.setTag(position);
		imageView.setImageResource(getColorResId(position));
		return view;
	}

}
