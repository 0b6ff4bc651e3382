package com.bribetix.scene.frame.grid.analytics;

/**
 * Where a share came from, sent with share events.
 */
public enum ShareChannel {
	PRIMARY, SECONDARY, STORE_LINK
}
