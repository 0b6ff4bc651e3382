/*
 * Font tab of the slide text editor: shows a grid backed by TextFontAdapter and preloads typefaces
 * for it. The adapter and listeners read the host activity, inflater and typeface list from this
 * fragment's package-private fields.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.grid.util.FontPaths;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

public class TextFontFragment extends android.support.v4.app.Fragment {

	private GridView gridView;
	/**
	 * Holds fontAssets[1] onward, so entry i is the font at grid position i + 1.
	 */
	ArrayList<Typeface> typefaces;
	LockSlideStyleActivity activity;
	LayoutInflater inflater;

	public static TextFontFragment newInstance() {
		final TextFontFragment fragment = new TextFontFragment();
		return fragment;
	}

	public TextFontFragment() {
		// Created in the constructor so the list is never null, even before the fonts load.
		typefaces = new ArrayList<Typeface>();
	}

	// Builds the grid of fonts.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.activity_text_font,
				container, false);
		gridView = (GridView) root.findViewById(R.id.text_font);
		gridView.setAdapter(new TextFontAdapter(this));
		return root;
	}

	// Looks up the host activity and loads every font except the default at index 0.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inflater = LayoutInflater.from(getActivity().getApplicationContext());
		activity = (LockSlideStyleActivity) getActivity();
		// Each font file is read from assets once here, then reused by every grid cell.
		for (int i = 1; i < FontPaths.fontAssets.length; i++) {
			final Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
					FontPaths.fontAssets[i]);
			typefaces.add(typeface);
		}
	}
}
