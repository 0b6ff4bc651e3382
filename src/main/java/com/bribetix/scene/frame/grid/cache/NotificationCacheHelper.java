/*
 * Creates and versions notification.db, which holds a single notificationcache table with an _id
 * key and a pkgname column.
 */
package com.bribetix.scene.frame.grid.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationCacheHelper extends SQLiteOpenHelper {
	
	public NotificationCacheHelper(Context context) {
		super(context, "notification.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}
	
	protected void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notificationcache (_id INTEGER PRIMARY KEY,pkgname INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops the table and all its rows before recreating it.
		db.execSQL("DROP TABLE IF EXISTS notificationcache");
		onCreate(db);
	}
}
