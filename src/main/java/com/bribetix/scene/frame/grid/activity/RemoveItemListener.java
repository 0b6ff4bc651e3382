package com.bribetix.scene.frame.grid.activity;

import android.view.View;

import com.bribetix.scene.frame.grid.cache.MusicEntry;

/**
 * Removes the captured position from the static playList, unpins the entry and refreshes the list.
 * Exceptions, such as a stale position, are swallowed.
 */
class RemoveItemListener implements View.OnClickListener{
	private final int position;
	private final MusicEntry musicItem;
	final PlayListAdapter adapter;
	
	RemoveItemListener(PlayListAdapter adapter,final int position,final MusicEntry musicItem){
		this.adapter = adapter;
		this.position=position;
		this.musicItem=musicItem;
	}
	@Override
	public void onClick(View v) {
		try {
			MusicSelectActivity.playList.remove(position);
			musicItem.pinned = false;
			adapter.fragment.refreshList();
		} catch (Exception ex) {}
	}
}
