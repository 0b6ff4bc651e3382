/*
 * Holds one musiccache row, read by column index in schema order, with a pinned flag that lives
 * only in memory and is never stored.
 */
package com.bribetix.scene.frame.grid.cache;

import android.database.Cursor;

public final class MusicEntry implements Comparable {
	public long id;
	public long musicId;
	public String title;
	public String artist;
	public String displayName;
	public long duration;
	public String data;
	public long albumId;
	public boolean pinned;

	public MusicEntry() { }
	
	public MusicEntry(Cursor c) {
		this.id = c.getLong(0);
		this.musicId = c.getLong(1);
		this.title = c.getString(2);
		this.artist = c.getString(3);
		this.displayName = c.getString(4);
		this.duration = c.getLong(5);
		this.data = c.getString(6);
		this.albumId = c.getLong(7);
	}
	
	@Override
	public int compareTo(Object o) {
		return compareByPinned((MusicEntry)o);
	}
	
	/**
	 * Sorting by natural order puts unpinned entries before pinned ones; two entries with the same
	 * flag compare as equal.
	 */
	public int compareByPinned(MusicEntry other) {
		return (pinned == other.pinned ? 0 : (pinned && !other.pinned ? 1 : -1));
	}
}
