/*
 * Plain view layout parameters with one extra isDisabled flag, which is false by default.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.view.ViewGroup;

public class LockLayoutParams extends ViewGroup.LayoutParams {
	public boolean isDisabled = false;

	public LockLayoutParams(int width, int height) {
		super(width, height);
	}
}
