/*
 * Builds the size tab's seek bar from the stored slide text size and passes each user move to the
 * hosting LockSlideStyleActivity as a scale.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Size tab of the slide style editor. The bar runs over scales 10-60, which setTextScale stores
 * as sizes 17-102.
 */
public class TextSizeFragment extends android.support.v4.app.Fragment implements
		SeekBar.OnSeekBarChangeListener {

	private static final int MIN_SCALE = 10;
	private SeekBar seekBar;

	public static TextSizeFragment newInstance() {
		return new TextSizeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.activity_text_size,
				container, false);
		seekBar = (SeekBar) root.findViewById(R.id.text_size);
		// Progress runs 0-50, which becomes scales 10-60 once MIN_SCALE is added.
		seekBar.setMax(50);
		// Turns the stored size back into progress: the default 60.0 / 1.7 = 35.29, truncated to
		// 35, minus 10 gives 35.
		seekBar.setProgress((int) (LockSettings.getInstance(inflater.getContext())
				.getSlideTextSize() / 1.7f) - MIN_SCALE);
		seekBar.setOnSeekBarChangeListener(this);
		return root;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Progress changes made in code are not passed on; only drags by the user change the
		// scale.
		if (fromUser) {
			((LockSlideStyleActivity) getActivity()).setTextScale(progress + MIN_SCALE);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
