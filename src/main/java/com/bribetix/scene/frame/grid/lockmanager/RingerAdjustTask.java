/*
 * Runs 100 ms after the screen turns on with no lock shown. In a call audio mode it resets the
 * ring helper; otherwise it shows the lock unless a call is tracked.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import com.bribetix.scene.frame.grid.util.AudioUtils;

class RingerAdjustTask implements Runnable {
    final LockScreenManager manager;

    RingerAdjustTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
        int mode = manager.audioManager.getMode();
        if (AudioUtils.isCallMode(mode)) {
            manager.ringerModeHelper.reset();
        } else {
            if (!manager.callActive && !manager.ringerModeHelper.isInCall()) {
                manager.showLockScreen();
            }
        }
    }
}
