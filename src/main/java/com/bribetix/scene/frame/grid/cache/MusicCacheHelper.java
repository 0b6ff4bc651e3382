/*
 * Creates and versions music.db with one musiccache table whose column order matches the indexes
 * MusicEntry reads.
 */
package com.bribetix.scene.frame.grid.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicCacheHelper extends SQLiteOpenHelper {
	
	public MusicCacheHelper(Context context) {
		super(context, "music.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create the table
		createTable(db);
	}
	
	protected void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE musiccache (_id INTEGER PRIMARY KEY,musicid INTEGER, title TEXT, artist TEXT, displayname TEXT, duration INTEGER, data TEXT,albumid INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Moving to a higher version adds the albumid column. Any other version change drops and
		// rebuilds the table, losing its rows.
		if (newVersion > oldVersion) {
			db.execSQL("ALTER TABLE musiccache ADD COLUMN albumid INTEGER");
		} else {
			db.execSQL("DROP TABLE IF EXISTS musiccache");
			onCreate(db);
		}
	}
}
