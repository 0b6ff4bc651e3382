/*
 * Runnable that hides the lock screen when run; scheduleDismiss posts it on the manager's handler
 * after a given delay.
 */
package com.bribetix.scene.frame.grid.lockmanager;

class DismissTask implements Runnable {
    final LockScreenManager manager;

    DismissTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
        manager.hideLockScreen();
    }
}
