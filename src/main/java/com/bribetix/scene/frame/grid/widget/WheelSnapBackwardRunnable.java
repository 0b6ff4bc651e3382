package com.bribetix.scene.frame.grid.widget;

/**
 * Rounds down: initialY 120 and remainder 20 scroll to 100 and select offset + index.
 */
class WheelSnapBackwardRunnable implements Runnable {
    private final int index;
    final WheelScrollRunnable parent;
    private final int remainder;

    WheelSnapBackwardRunnable(WheelScrollRunnable parent, int remainder, int index) {
        this.parent = parent;
        this.remainder = remainder;
        this.index = index;
    }

    public void run() {
        parent.wheel.smoothScrollTo(0, parent.wheel.initialY - remainder);
        parent.wheel.selectedIndex = parent.wheel.offset + index;
        parent.wheel.notifySelected();
    }
}
