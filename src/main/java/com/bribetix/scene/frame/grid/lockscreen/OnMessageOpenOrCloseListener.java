/*
 * Callbacks for a message row opening or closing; MessageListLayout gives the same listener to all
 * three rows.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;

public interface OnMessageOpenOrCloseListener {
	void onMessageOpen(LockItem msg);

	void onMessageClose(LockItem msg);
}
