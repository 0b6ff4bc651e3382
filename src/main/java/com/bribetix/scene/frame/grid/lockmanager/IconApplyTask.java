/*
 * Second half of the icon pipeline: run on the manager's handler after IconLoadTask builds an
 * item, it sets the bundled phone drawable as the icon and passes the item to the lock screen view
 * if one is attached.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import com.bribetix.scene.frame.lovephotobt.R;

class IconApplyTask implements Runnable {
	final IconLoadTask task;
	private final LockItem item;

	IconApplyTask(IconLoadTask iconloadtask, LockItem item) {
		task = iconloadtask;
		this.item = item;
	}

	@Override
	public void run() {
		// A null item from the loader means there is nothing to show.
		if (item == null)
			return;
		if (task.manager.lockScreenView != null) {
			try {
				item.icon = task.manager.context.getResources().getDrawable(R.drawable.android_phone);
				task.manager.lockScreenView.onMessageEvent(item);
			} catch (Exception e) {
			}
		}
	}
}
