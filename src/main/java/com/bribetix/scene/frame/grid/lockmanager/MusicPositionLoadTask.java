package com.bribetix.scene.frame.grid.lockmanager;

/**
 * Runs on a worker thread and sets the static currentMusic from MUSIC_PLAYER_POS, default 0.
 */
class MusicPositionLoadTask implements Runnable {
    final LockScreenManager manager;

    MusicPositionLoadTask(LockScreenManager lockscreenmanager) {
        manager = lockscreenmanager;
    }

    @Override
    public void run() {
    	manager.currentMusic = manager.musicPositionStore.getItem(manager.prefs.getInt("MUSIC_PLAYER_POS", 0));
    }
}
