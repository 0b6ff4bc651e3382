package com.bribetix.scene.frame.grid.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.UUID;

/**
 * Loads the newest unseen missed call as a lock-screen entry for the phone; its summary is the
 * number, which opening the entry dials.
 */
public class IconLoader {

	/** Null when there is no unseen missed call or the call log can't be read. */
	public static LockItem load(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE },
					CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
					new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" },
					CallLog.Calls.DATE + " DESC");
			if (c != null && c.moveToFirst()) {
				String number = c.getString(0);
				String name = c.getString(1);
				LockItem item = new LockItem();
				item.title = context.getString(R.string.missed_call_title, TextUtils.isEmpty(name) ? number : name);
				item.summary = number;
				item.time = c.getLong(2);
				item.action = "com.android.phone";
				item.uuid = UUID.randomUUID().toString();
				return item;
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
}
