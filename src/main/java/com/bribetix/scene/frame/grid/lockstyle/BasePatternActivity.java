package com.bribetix.scene.frame.grid.lockstyle;

import com.bribetix.scene.frame.grid.activity.BaseActivity;

/**
 * Base of the pattern style screens: the category pages report the tapped style here.
 */
public abstract class BasePatternActivity extends BaseActivity {

	public abstract void onPatternChanged(int row, int column);
}
