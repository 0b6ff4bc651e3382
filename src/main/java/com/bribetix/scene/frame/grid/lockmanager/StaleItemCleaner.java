/*
 * Started on its own thread by the manager's constructor, it loads topApps from the cover cache
 * and removes, from both list and cache, entries whose package is uninstalled or in
 * ignoredPackages. Exceptions are not caught here.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import com.bribetix.scene.frame.grid.cache.CoverEntry;
import com.bribetix.scene.frame.grid.util.LockUtils;

class StaleItemCleaner implements Runnable {
    final LockScreenManager manager;

    StaleItemCleaner(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
     	manager.itemStore.loadTopCovers(LockScreenManager.topApps);
 		// Reverse order keeps the remaining indices valid as entries are removed.
 		for (int i=LockScreenManager.topApps.size()-1; i>=0; i--) {
 			CoverEntry entry = (CoverEntry)LockScreenManager.topApps.get(i);
 			if(!LockUtils.isInstalled(manager.context,entry.pkgName) || LockUtils.ignoredPackages.contains(entry.pkgName)) {
 				LockScreenManager.topApps.remove(i);
 			 	manager.itemStore.removeByPackage(entry.pkgName);
 			}
 		}
    }
}
