package com.bribetix.scene.frame.grid.widget;

/**
 * Receives the clicks of a Titlebar's back and menu buttons.
 */
public interface TitleBarClickListener {

    void onBackClick();

    void onMenuClick();
}
