/*
 * Callback that LockPasswordView uses to hide or show the main lock view for passcode style 2.
 */
package com.bribetix.scene.frame.grid.lockscreen;

public interface LockViewVisibilityCallback {
	void setLockViewVisibility(int visibility);
}
