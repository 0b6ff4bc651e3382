/*
 * Stores and reads MusicEntry rows in the musiccache table of music.db through one shared
 * MusicCacheHelper. Callers convert entries with toContentValues and pass the list to insertAll.
 * loadAll, loadMusicIds and getItem read rows back in the table's unordered scan order, and clear
 * deletes every row. Errors are caught and become an empty result, a zero count or null.
 */
package com.bribetix.scene.frame.grid.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MusicCache {
	private static MusicCache instance;
	private MusicCacheHelper dbHelper;

	public static MusicCache getInstance(Context context) {
		if (instance == null) {
			instance = new MusicCache(context.getApplicationContext());
		}
		return instance;
	}

	private MusicCache(Context context) {
		dbHelper = new MusicCacheHelper(context);
	}

	public void clear() {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM musiccache");
		} catch (Exception ex) {
		}
	}

	/**
	 * Inserts every row in one transaction and returns the list size, or 0 if opening the
	 * database, any insert or the transaction fails. Returning before setTransactionSuccessful
	 * makes endTransaction roll back the earlier inserts, so the batch is all or nothing.
	 */
	public int insertAll(ArrayList cached) {
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
		} catch (Exception ex) {
			return 0;
		}

		try {
			db.beginTransaction();
			for (int i = 0, size = cached.size(); i < size; i++) {
				if (db.insert("musiccache", null,
						(ContentValues) cached.get(i)) < 0) {
					return 0;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return 0;
		} finally {
			db.endTransaction();
		}

		return cached.size();
	}

	public void loadAll(ArrayList allItems, ArrayList ids) {
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
		} catch (Exception ex) {
			return;
		}
		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM musiccache");

		// Both lists are cleared together and filled in step, so ids.get(i) is the musicId of
		// allItems.get(i).
		allItems.clear();
		ids.clear();
		Cursor c = null;
		try {
			c = db.rawQuery(query.toString(), null);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					MusicEntry item = new MusicEntry(c);
					allItems.add(item);
					ids.add(Long.valueOf(item.musicId));
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public void loadMusicIds(ArrayList ids) {
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
		} catch (Exception ex) {
			return;
		}
		StringBuilder query = new StringBuilder();
		query.append("SELECT _id, musicid FROM musiccache");

		ids.clear();
		Cursor c = null;
		try {
			c = db.rawQuery(query.toString(), null);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					ids.add(Long.valueOf(c.getLong(1)));
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * position is a zero-based row index into the unordered full scan. moveToPosition fails for a
	 * negative index or one past the end, and the method then returns null.
	 */
	public MusicEntry getItem(int position) {
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
		} catch (Exception ex) {
			return null;
		}
		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM musiccache");

		MusicEntry music = null;
		Cursor c = null;
		try {
			c = db.rawQuery(query.toString(), null);
			if (c != null && c.moveToPosition(position)) {
				music = new MusicEntry(c);
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return music;
	}


	/**
	 * Builds the insert values for insertAll. _id is left out so that SQLite assigns it.
	 */
	public ContentValues toContentValues(MusicEntry item) {
		ContentValues map = new ContentValues(7);
		map.put("musicid", Long.valueOf(item.musicId));
		map.put("title", item.title);
		map.put("artist", item.artist);
		map.put("displayname", item.displayName);
		map.put("duration", Long.valueOf(item.duration));
		map.put("data", item.data);
		map.put("albumid", Long.valueOf(item.albumId));
		return map;
	}
}
