/*
 * Posted 100 ms after the screen turns off, it saves the current audio mode through the ring
 * helper.
 */
package com.bribetix.scene.frame.grid.lockmanager;

class VolumeModeTask implements Runnable {
    final LockScreenManager manager;

    VolumeModeTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
        int nowMode = manager.audioManager.getMode();
        manager.ringerModeHelper.saveMode(nowMode);
    }
}
