/*
 * Started on its own thread for message 1000000, it loads an item off the handler thread, then
 * posts IconApplyTask back to the manager so the view is updated from the handler.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import com.bribetix.scene.frame.grid.util.IconLoader;

class IconLoadTask implements Runnable {
    final LockScreenManager manager;

    IconLoadTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
        LockItem item = IconLoader.load(manager.context);
        manager.post(new IconApplyTask(this, item));
    } 
}
