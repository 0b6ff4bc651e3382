/*
 * Runs on a worker thread to build the two music lists. It reads the selected ids through the
 * music cache, loads every local track, marks each selected track as pinned, and posts both lists
 * back to the activity's handler.
 */
package com.bribetix.scene.frame.grid.activity;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.grid.util.AlbumArtLoader;

import java.util.ArrayList;

class LoadMusicTask implements Runnable{

	final MusicSelectActivity activity;
	
	LoadMusicTask(MusicSelectActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// Hands the static selectedIds list to the cache; the loop below relies on it for
		// membership checks.
		activity.musicStore.loadMusicIds(MusicSelectActivity.selectedIds);
		final ArrayList totalMusics=new ArrayList<MusicEntry>(); 
		final ArrayList selectMusics=new ArrayList<MusicEntry>(); 
		AlbumArtLoader.loadMusicList(LockerApplication.getInstance(), totalMusics);
		for (int i = 0; i < totalMusics.size(); i++) {
			MusicEntry e = (MusicEntry) totalMusics.get(i);
			// selectedIds is a list, so each check is a linear scan. Pinned entries stay in
			// totalMusics as well, so they also appear in the unplayed tab.
			if (MusicSelectActivity.selectedIds.contains(e.musicId)) {
				e.pinned = true;
				selectMusics.add(e);
			} 
		}
			
		// Posting runs the list swap and view refresh on the thread that created the handler, not
		// on this worker thread.
		activity.handler.post(new UpdateListsTask(this, selectMusics, totalMusics));
	}
}
