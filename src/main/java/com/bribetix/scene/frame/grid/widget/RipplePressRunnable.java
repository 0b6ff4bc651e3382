/*
 * Deferred press for the ripple layout. It clears prePressed, replays the saved touch event into
 * the child with long clicks turned off, marks the child pressed, and starts the hover effect when
 * rippleHover is set.
 */
package com.bribetix.scene.frame.grid.widget;

import android.view.MotionEvent;

final class RipplePressRunnable implements Runnable {
    final MaterialRippleLayout rippleLayout;
    private final MotionEvent event;

    public RipplePressRunnable(MaterialRippleLayout materialRippleLayout,
                               MotionEvent motionEvent) {
        this.rippleLayout = materialRippleLayout;
        this.event = motionEvent;
    }

    @Override
    public void run() {
        this.rippleLayout.prePressed = false;
        this.rippleLayout.childView.setLongClickable(false);
        this.rippleLayout.childView.onTouchEvent(this.event);
        this.rippleLayout.childView.setPressed(true);
        if (this.rippleLayout.rippleHover) {
            this.rippleLayout.startHover();
        }
    }
}
