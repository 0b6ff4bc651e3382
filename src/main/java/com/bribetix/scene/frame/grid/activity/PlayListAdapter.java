/*
 * List adapter over the play list entries. Each row shows the title, or a stock unknown-song text,
 * and a delete icon. Its click area gets a RemoveItemListener that takes that entry out of the
 * shared play list.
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

public class PlayListAdapter extends BaseAdapter{
	/**
	 * Keeps the reference it is given, so changes to MusicSelectActivity.playList show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	final PlayListFragment fragment;
	
	@Override
	public Object getItem(int position) {
		return getMusicItem(position);
	}

	public PlayListAdapter(PlayListFragment fragment, ArrayList items,Context context) {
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
		// Row ids are positions, so they change after any removal.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		MusicEntry item = getMusicItem(position);
			
		String strTitle = item.title;
		if (view == null) {
			// Recycled rows are reused, so every field and listener below is reset on each bind.
			view = inflater.inflate(R.layout.music_list_item, null);
		}
		TextView titleView = (TextView) view.findViewById(R.id.music_title);
		ImageView actionView = (ImageView) view.findViewById(R.id.music_action);
		actionView.setImageResource(R.drawable.delete_list);
		// A new listener is made per bind and holds the entry itself, so removal finds the row by
		// object, not by its stale position.
		view.findViewById(R.id.music_action_layout).setOnClickListener(
				new RemoveItemListener(PlayListAdapter.this, position, item));

		if (!TextUtils.isEmpty(strTitle)) {
			titleView.setText(strTitle);
		} else {
			// A null or empty title falls back to the unknown-song string.
			titleView.setText(R.string.unknow_song);
		}
		return view;
	}
}
