package com.bribetix.scene.frame.grid.widget;

/**
 * Rounds up to the next item: initialY 130, itemHeight 50 and remainder 30 scroll to 150 and
 * select offset + index + 1.
 */
class WheelSnapForwardRunnable implements Runnable {
    private final int index;
    final WheelScrollRunnable parent;
    private final int remainder;

    WheelSnapForwardRunnable(WheelScrollRunnable parent, int remainder, int index) {
        this.parent = parent;
        this.remainder = remainder;
        this.index = index;
    }
    public void run() {
        parent.wheel.smoothScrollTo(0, (parent.wheel.initialY - remainder) + parent.wheel.itemHeight);
        parent.wheel.selectedIndex = (parent.wheel.offset + index) + 1;
        parent.wheel.notifySelected();
    }
}
