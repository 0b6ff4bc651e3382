package com.bribetix.scene.frame.grid.widget;

/**
 * No arguments are passed, so a listener cannot learn the position from this call.
 */
public interface OnWheelScrolledListener{
	void onScrolled();
}
