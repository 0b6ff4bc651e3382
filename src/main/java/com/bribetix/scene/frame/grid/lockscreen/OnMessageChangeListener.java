/*
 * Callbacks for a change in message count, and for an added or removed message with a current
 * index and a count.
 */
package com.bribetix.scene.frame.grid.lockscreen;

public interface OnMessageChangeListener {
	public void onMessageCountChanged(int count);

	public void onMessageAdded(int current, int count);

	public void onMessageRemoved(int current, int count);
}
