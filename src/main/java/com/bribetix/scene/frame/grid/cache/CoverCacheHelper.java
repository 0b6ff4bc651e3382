/*
 * Creates and versions cover.db, which holds one covercache table whose column order matches the
 * indexes CoverEntry reads from a cursor.
 */
package com.bribetix.scene.frame.grid.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoverCacheHelper extends SQLiteOpenHelper {
	
	public CoverCacheHelper(Context context) {
		super(context, "cover.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}
	
	protected void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE covercache (_id INTEGER PRIMARY KEY,pkgname TEXT, intent TEXT, firsttime INTEGER, updatetime INTEGER, launchcount INTEGER, weight INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops the table and all its rows, then rebuilds the current schema.
		db.execSQL("DROP TABLE IF EXISTS covercache");
		onCreate(db);
	}
}
