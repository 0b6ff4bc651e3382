/*
 * Main-thread step after a music load. It refills the static play list and unplayed list from the
 * worker's results, then refreshes both tab fragments.
 */
package com.bribetix.scene.frame.grid.activity;

import java.util.ArrayList;

class UpdateListsTask implements Runnable{

	final LoadMusicTask task;
	private final ArrayList playListItems;
	private final ArrayList unplayListItems;
	
	UpdateListsTask(LoadMusicTask task,final ArrayList playListItems,final ArrayList unplayListItems){
		this.task=task;
		this.playListItems=playListItems;
		this.unplayListItems=unplayListItems;
	}
	
	@Override
	public void run() {
		// Clearing and refilling in place keeps the same list objects the adapters hold, so
		// notifyDataSetChanged is enough.
		MusicSelectActivity.playList.clear();
		MusicSelectActivity.playList.addAll(playListItems);
		MusicSelectActivity.unplayList.clear();
		MusicSelectActivity.unplayList.addAll(unplayListItems);
		// Each refresh is skipped inside the fragment if its adapter has not been created yet.
		task.activity.playListFragment.refreshList();
		task.activity.unplayListFragment.refreshList();
	}
}
