/*
 * Runs 100 ms after the screen turns on while locked with no call seen; if the audio mode has
 * become a call mode, it hides the lock and resets the helper.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import com.bribetix.scene.frame.grid.util.AudioUtils;

class RingerCheckTask implements Runnable {
    final LockScreenManager manager;

    RingerCheckTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
        int mode = manager.audioManager.getMode();
        if (AudioUtils.isCallMode(mode)) {
            manager.hideLockScreen();
            manager.ringerModeHelper.reset();
        }
    }
}
