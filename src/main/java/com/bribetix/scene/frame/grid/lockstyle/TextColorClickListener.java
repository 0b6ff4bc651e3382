/*
 * Turns a tapped swatch into a color: reads its position tag, resolves FontPaths.colorResIds at
 * that index and passes the color value to the host activity's setTextColor.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bribetix.scene.frame.grid.util.FontPaths;

class TextColorClickListener implements OnClickListener {

	final TextColorAdapter adapter;
	private final ImageView imageView;

	TextColorClickListener(TextColorAdapter colorAdapter, ImageView image) {
		adapter = colorAdapter;
		imageView = image;
	}

	@Override
	public void onClick(View view) {
		final int pos = (Integer) imageView.getTag();
		adapter.fragment.activity
				.setTextColor(adapter.fragment.activity.getResources()
						.getColor(FontPaths.colorResIds[pos]));
	}

}
