package com.bribetix.scene.frame.grid.activity;

import android.view.View;

import com.bribetix.scene.frame.grid.cache.MusicEntry;

/**
 * Adds the entry to the static playList and pins it. An entry already pinned is left alone, so a
 * track is never listed twice.
 */
class UnplayItemClickListener implements View.OnClickListener{
	private final MusicEntry musicItem;
	final UnplayListAdapter adapter;

	UnplayItemClickListener(UnplayListAdapter adapter,final MusicEntry musicItem){
		this.adapter = adapter;
		this.musicItem=musicItem;
	}
	@Override
	public void onClick(View v) {
		if (!musicItem.pinned) {
			musicItem.pinned = true;
			MusicSelectActivity.playList.add(musicItem);
			adapter.fragment.refreshList();
		}
	}
}
