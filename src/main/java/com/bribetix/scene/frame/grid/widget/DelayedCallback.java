package com.bribetix.scene.frame.grid.widget;

class DelayedCallback implements Runnable {
    private final boolean opening;
    final SlidingItemView itemView;

    DelayedCallback(SlidingItemView slidingItemView, boolean z) {
        this.itemView = slidingItemView;
        this.opening = z;
    }

    @Override
    public void run() {
        // true reports an opened item, false a closed one.
        this.itemView.onSwipeFinished(this.opening);
    }
}
