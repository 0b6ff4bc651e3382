/*
 * Posted to the application handler by refreshAppList, it reloads the shared static topApps list
 * from the cover cache, then drops from both the list and the cache every entry whose package is
 * no longer installed. Any exception is swallowed.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import com.bribetix.scene.frame.grid.cache.CoverEntry;
import com.bribetix.scene.frame.grid.util.LockUtils;

class AppListRefreshTask implements Runnable {
    final LockScreenManager manager;

    AppListRefreshTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
		try {
			manager.itemStore.loadTopCovers(LockScreenManager.topApps);
			// Walking from the end keeps the indices of unvisited entries valid when remove(i)
			// shifts the tail left.
			for (int i = LockScreenManager.topApps.size() - 1; i >= 0; i--) {
				CoverEntry entry = (CoverEntry) LockScreenManager.topApps.get(i);
				if (!LockUtils.isInstalled(manager.context, entry.pkgName)) {
					LockScreenManager.topApps.remove(i);
					manager.itemStore.removeByPackage(entry.pkgName);
				}
			}			
		} catch (Exception e) {
		}
    }
}
