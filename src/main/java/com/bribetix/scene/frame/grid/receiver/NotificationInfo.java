package com.bribetix.scene.frame.grid.receiver;

/**
 * Battery state carried from NotificationObservable to the lock screen: level in percent (0-100)
 * and whether a charger is plugged in.
 */
public class NotificationInfo {
	public int level;
	public boolean charging;

	public NotificationInfo(int level, boolean charging) {
		this.level = level;
		this.charging = charging;
	}
}
