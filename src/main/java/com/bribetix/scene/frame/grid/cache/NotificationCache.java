/*
 * Reads the package names stored in notification.db through one shared NotificationCacheHelper.
 * loadAll clears the caller's list and fills it with the second column of each notificationcache
 * row, in scan order. Errors leave the list empty or partly filled.
 */
package com.bribetix.scene.frame.grid.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class NotificationCache {

	private static NotificationCache instance;

	private NotificationCacheHelper dbHelper;

	public static NotificationCache getInstance(Context context)
	{
		if (instance == null) {
			instance = new NotificationCache(context.getApplicationContext());
		}

		return instance;
	}

	private NotificationCache(Context context) {
		dbHelper = new NotificationCacheHelper(context);
	}
	
	public void loadAll(ArrayList allPkg) {
		SQLiteDatabase db;
		try {
			// If the database cannot be opened, the method returns before clearing, so the
			// caller's list keeps its old contents.
			db = dbHelper.getReadableDatabase();
		} catch (Exception ex) {
			return;
		}
		
		Cursor c = null;
		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM notificationcache");
		
		try {
			allPkg.clear();
			c = db.rawQuery(query.toString(), null);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					allPkg.add(c.getString(1));
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
