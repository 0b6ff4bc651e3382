/*
 * Posted one second after stopMusicService stops the player, it reloads the static currentMusic
 * from MUSIC_PLAYER_POS (default 0) and ignores any failure.
 */
package com.bribetix.scene.frame.grid.lockmanager;

class MusicPositionRetryTask implements Runnable {
	final LockScreenManager manager;

	MusicPositionRetryTask(LockScreenManager lockscreenmanager) {
		manager = lockscreenmanager;
	}

	@Override
	public void run() {
		try {
			manager.currentMusic = manager.musicPositionStore
					.getItem(manager.prefs.getInt("MUSIC_PLAYER_POS", 0));
		} catch (Exception e) {
		}
	}
}
