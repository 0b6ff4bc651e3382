/*
 * Holds one covercache row, read by column index in schema order, plus pinned and rank fields that
 * live only in memory and are never stored. Natural ordering sorts by rank, highest first.
 */
package com.bribetix.scene.frame.grid.cache;

import android.database.Cursor;

import java.util.Comparator;

public final class CoverEntry implements Comparable {
	public static final Comparator priorityComparator = new PriorityComparator();
	public static final Comparator idComparator = new IdComparator();

	public long id;
	public String pkgName;
	public String intent;
	public long firstTime;
	public long updateTime;
	public long launchCount;
	/**
	 * Stays -1 when the entry is built with the no-argument constructor; the cursor constructor
	 * overwrites it.
	 */
	public long weight = -1;
	public boolean pinned;
	public long rank = 0;

	public CoverEntry() { }

	public CoverEntry(Cursor c) {
		this.id = c.getLong(0);
		this.pkgName = c.getString(1);
		this.intent = c.getString(2);
		this.firstTime = c.getLong(3);
		this.updateTime = c.getLong(4);
		this.launchCount = c.getLong(5);
		this.weight = c.getLong(6);
	}

	@Override
	public int compareTo(Object o) {
		return compareByRank((CoverEntry) o);
	}

	public int compareByRank(CoverEntry other) {
		return rank > other.rank ? -1 : (rank < other.rank ? 1 : 0);
	}
}
