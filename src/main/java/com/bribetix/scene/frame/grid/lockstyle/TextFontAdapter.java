/*
 * Feeds the font grid one sample label per entry of FontPaths.fontAssets, drawn in that font and
 * tagged with its position so TextFontClickListener can pass the index on.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.util.FontPaths;
import com.bribetix.scene.frame.lovephotobt.R;

public class TextFontAdapter extends BaseAdapter {

	final TextFontFragment fragment;

	public TextFontAdapter(TextFontFragment textFontFragment) {
		fragment = textFontFragment;
	}

	@Override
	public int getCount() {
		// Counts index 0 too, although TextFontFragment loads no typeface for it.
		return FontPaths.fontAssets.length;
	}

	@Override
	public Object getItem(int position) {
		return getFontName(position);
	}

	public String getFontName(int position) {
		return FontPaths.fontAssets[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The inflater comes from TextFontFragment.onActivityCreated.
			view = fragment.inflater.inflate(R.layout.view_type_face, null);
		}
		final TextView textView = (TextView) view.findViewById(R.id.typeface_id);
		// Every cell shows the same sample text; only the typeface differs.
		textView.setText(R.string.font_abc);
		// Retagged on each bind so recycled views report the current index.
		textView.setTag(position);
		textView.setOnClickListener(new TextFontClickListener(this, textView));
		// Position p uses typefaces[p - 1]. An entry with an empty name shows the default typeface.
		if (!TextUtils.isEmpty(getFontName(position))) {
			textView.setTypeface(fragment.typefaces.get(position - 1));
		} else {
			textView.setTypeface(null);
		}
		return view;
	}

}
