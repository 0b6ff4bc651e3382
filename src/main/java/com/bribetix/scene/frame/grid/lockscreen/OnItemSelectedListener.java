/*
 * Callback receiving a selected view together with its position.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.view.View;

public interface OnItemSelectedListener {
	public void onItemSelected(View view, int position);
}
