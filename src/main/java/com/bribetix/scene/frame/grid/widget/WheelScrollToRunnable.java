package com.bribetix.scene.frame.grid.widget;

/**
 * Scrolls so the given item sits at the top: index 4 with itemHeight 50 goes to y 200.
 */
class WheelScrollToRunnable implements Runnable {
    final WheelView wheel;
    private final int index;

    WheelScrollToRunnable(WheelView view, int index) {
        wheel = view;
        this.index = index;
    }

    public void run() {
        wheel.smoothScrollTo(0, index * wheel.itemHeight);
    }
}
