/*
 * Deferred task that, when run, tells the item view its swipe animation is done and whether that
 * swipe opened or closed it.
 */
package com.bribetix.scene.frame.grid.widget;

class DelayedCallback implements Runnable {
    private final boolean opening;
    final SlidingItemView itemView;

    DelayedCallback(SlidingItemView slidingItemView, boolean opening) {
        this.itemView = slidingItemView;
        this.opening = opening;
    }

    @Override
    public void run() {
        this.itemView.onSwipeFinished(this.opening);
    }
}
