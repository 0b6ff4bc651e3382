/*
 * Posted with a delay by the item view, so that clicks on it work again once a swipe animation has
 * run.
 */
package com.bribetix.scene.frame.grid.widget;

class EnableClickRunnable implements Runnable {
    final SlidingItemView itemView;

    EnableClickRunnable(SlidingItemView slidingItemView) {
        this.itemView = slidingItemView;
    }

    @Override
    public void run() {
        this.itemView.clickEnabled = true;
    }
}
