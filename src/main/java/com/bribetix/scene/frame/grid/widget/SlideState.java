/*
 * Outcome of the last settle in SlidingItemView; only CLOSE reverts to NORMAL afterwards.
 */
package com.bribetix.scene.frame.grid.widget;

public enum SlideState{
    OPEN, NORMAL, CLOSE
}
