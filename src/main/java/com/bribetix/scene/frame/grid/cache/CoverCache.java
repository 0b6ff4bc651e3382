/*
 * Reads app entries from the covercache table in cover.db through one shared CoverCacheHelper.
 * loadTopCovers fills a caller's list with at most eight CoverEntry rows, highest weight first,
 * with ties broken by launch count. removeByPackage deletes rows by package name. Database and
 * query errors are swallowed, so callers get an empty or partly filled list instead of an
 * exception.
 */
package com.bribetix.scene.frame.grid.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class CoverCache {

	private static CoverCache instance;

	private CoverCacheHelper dbHelper;

	/**
	 * The application context is kept so that the long-lived singleton does not hold on to a
	 * shorter-lived caller context.
	 */
	public static CoverCache getInstance(Context context)
	{
		if (instance == null) {
			instance = new CoverCache(context.getApplicationContext());
		}

		return instance;
	}

	private CoverCache(Context context) {
		dbHelper = new CoverCacheHelper(context);
	}
	
	public void loadTopCovers(ArrayList top) {
		SQLiteDatabase db;
		try {
			db = dbHelper.getReadableDatabase();
		} catch (Exception ex) {
			return;
		}
		
		Cursor c = null;
		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM covercache");
		query.append(" ORDER BY weight DESC, launchcount DESC Limit 8 ");
		
		try {
			top.clear();
			c = db.rawQuery(query.toString(), null);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					top.add(new CoverEntry(c));
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	public void removeByPackage(String pkgName) {
		try {
			if(!TextUtils.isEmpty(pkgName)) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				db.execSQL("DELETE FROM covercache WHERE pkgname = ?", new Object[] { pkgName });
			}
		} catch (Exception e) {
		}
	}
}
