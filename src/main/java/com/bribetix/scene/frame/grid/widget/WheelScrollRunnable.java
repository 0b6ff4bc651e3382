package com.bribetix.scene.frame.grid.widget;

/**
 * Polled while the wheel moves. Once scrollY is unchanged between two checks, it snaps to the
 * nearest item boundary.
 */
class WheelScrollRunnable implements Runnable {
    final WheelView wheel;

    WheelScrollRunnable(WheelView view) {
        wheel = view;
    }
    public void run() {
        int scrollY = wheel.getScrollY();
        if (wheel.initialY - scrollY == 0) {
            final int remainder = wheel.initialY % wheel.itemHeight;
            final int divider = wheel.initialY / wheel.itemHeight;
            // Example: itemHeight 50 and initialY 130 give divider 2 and remainder 30. Since 30 >
            // 25 it snaps forward; 20 would snap back.
            if (remainder == 0) {
                wheel.selectedIndex = wheel.offset + divider;
                wheel.notifySelected();
            } else {
                if (remainder > wheel.itemHeight / 2) {
                    wheel.post(new WheelSnapForwardRunnable(this, remainder, divider));
                } else {
                    wheel.post(new WheelSnapBackwardRunnable(this, remainder, divider));
                }
            }
        } else {
            // Still moving: record the position and check again after scrollCheckDelay.
            wheel.initialY = wheel.getScrollY();
            wheel.postDelayed(wheel.scrollerTask, wheel.scrollCheckDelay);
        }
    }
}
