/*
 * Notified once an action ends, such as the drag unlock.
 */
package com.bribetix.scene.frame.grid.lockscreen;

public interface Callback {
	public void onComplete();
}
