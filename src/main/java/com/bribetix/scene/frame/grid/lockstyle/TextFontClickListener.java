/*
 * Reads the position tag of a tapped font sample and hands that index to the host activity's
 * setFontByIndex, which then loads or clears the typeface.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class TextFontClickListener implements OnClickListener {

	final TextFontAdapter adapter;
	private final TextView textView;

	TextFontClickListener(TextFontAdapter fontAdapter, TextView textView) {
		adapter = fontAdapter;
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		final int pos = (Integer) textView.getTag();
		adapter.fragment.activity.setFontByIndex(pos);
	}

}
