/*
 * Mutable record of one lock screen message: text, icon, action, package, id, timestamp and type.
 * copyFrom assigns every field from another item, so the Drawable reference is shared rather than
 * cloned.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import android.graphics.drawable.Drawable;

public class LockItem {
	public String title;
	public String summary;
	public Drawable icon;
	public String action;
	public String pkg;
	public String uuid;
	public long time;
	public int type;
	
	public LockItem() {
	}
	
	public void copyFrom(LockItem item) {
		title = item.title;
		summary = item.summary;
		action = item.action;
		pkg = item.pkg;
		icon = item.icon;
		uuid = item.uuid;
		time = item.time;
		type = item.type;
	}
}
