/*
 * Callback carrying a left scroll offset and a percentage as integers.
 */
package com.bribetix.scene.frame.grid.lockscreen;

public interface OnScrollChangedListener {
	public void onScrollChanged(int left, int percentage);
}
