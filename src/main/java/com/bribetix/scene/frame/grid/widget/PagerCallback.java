/*
 * Callback for page selection, and for page changes reported as an offset plus a total page count.
 */
package com.bribetix.scene.frame.grid.widget;

public interface PagerCallback {
    public abstract void onPageSelected(int pageIndex);

    public abstract void onPageChanged(int offset, int totalPages);
}
