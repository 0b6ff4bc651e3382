/*
 * List adapter over all local tracks. Each row shows the title, or a stock unknown-song text, and
 * hides its action icon when the entry is already pinned to the play list. Every row's action area
 * gets an UnplayItemClickListener that holds this adapter and the row's entry.
 */
package com.bribetix.scene.frame.grid.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

public class UnplayListAdapter extends BaseAdapter{

/**
 * Holds the shared unplayList itself, so a sort or refill shows up after notifyDataSetChanged.
 */
private ArrayList items;
private LayoutInflater inflater;
final UnplayListFragment fragment;

@Override
public Object getItem(int position) {
	return getMusicItem(position);
}

public UnplayListAdapter(UnplayListFragment fragment, ArrayList items,Context context) {
	this.fragment = fragment;
	this.items = items;
	inflater = LayoutInflater.from(context);
}

@Override
public int getCount() {
	return this.items.size();
}

public MusicEntry getMusicItem(int position) {
	return (MusicEntry) this.items.get(position);
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(final int position, View view, ViewGroup parent) {
	
	MusicEntry item = getMusicItem(position);
	if (view == null) {
		// Recycled rows are reused, so visibility and listener are set again on every bind.
		view = inflater.inflate(R.layout.music_list_item, null);
	}
	// A null entry leaves the row as inflated or recycled, with no listener reset.
	if (item != null) {
		String strTitle = item.title;
		TextView titleView = (TextView) view.findViewById(R.id.music_title);
		ImageView actionView = (ImageView) view.findViewById(R.id.music_action);
		// Pinned entries stay in this list; only their icon is hidden, for example a track already
		// in the play list.
		if (item.pinned) {
			actionView.setVisibility(View.GONE);
		} else {
			actionView.setVisibility(View.VISIBLE);
		}
		// The listener is attached to pinned rows too; only the icon is hidden.
		view.findViewById(R.id.music_action_layout).setOnClickListener(
					new UnplayItemClickListener(UnplayListAdapter.this, item));

		if (!TextUtils.isEmpty(strTitle)) {
			titleView.setText(strTitle);
		} else {
			titleView.setText(R.string.unknow_song);
		}
	}
	return view;
}
}
