/*
 * Posted by reloadNotifications on the application handler, it fills the lock service's shared
 * notifications collection from the notification cache and swallows any exception.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import com.bribetix.scene.frame.grid.service.LockScreenService;

class LockServiceStopTask implements Runnable {
    final LockScreenManager manager;

    LockServiceStopTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
		try {
			manager.notificationStore.loadAll(LockScreenService.notifications);
		} catch (Exception e) {
		}            
    }
}
