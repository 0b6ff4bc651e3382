package com.bribetix.scene.frame.grid.activity;

import android.view.View;

import com.bribetix.scene.frame.grid.cache.MusicEntry;

/**
 * Removes the captured entry from the static playList, unpins it and refreshes the list.
 * Exceptions are swallowed.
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
			MusicSelectActivity.playList.remove(musicItem);
			musicItem.pinned = false;
			adapter.fragment.refreshList();
		} catch (Exception ex) {}
	}
}
