/*
 * Color tab of the slide text editor: shows a grid backed by TextColorAdapter and exposes the host
 * LockSlideStyleActivity and an inflater, which the adapter and click listeners read.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.lovephotobt.R;

public class TextColorFragment extends android.support.v4.app.Fragment {

	private GridView gridView;
	/**
	 * Null until onActivityCreated; swatch clicks call setTextColor through this field.
	 */
	LockSlideStyleActivity activity;
	LayoutInflater inflater;

	public static TextColorFragment newInstance() {
		final TextColorFragment fragment = new TextColorFragment();
		return fragment;
	}

	// Builds the grid of text colors.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.activity_text_color,
				container, false);
		gridView = (GridView) root.findViewById(R.id.text_color);
		gridView.setAdapter(new TextColorAdapter(this));
		return root;
	}

	// Looks up the host activity and its inflater.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (LockSlideStyleActivity) getActivity();
		// Built from the application context; the adapter inflates each swatch with it.
		inflater = LayoutInflater.from(activity.getApplicationContext());
	}

}
