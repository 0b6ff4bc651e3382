/*
 * Gesture callbacks for the ripple layout. Each down clears longClickPerformed, and a long press
 * records whether the child consumed performLongClick.
 */
package com.bribetix.scene.frame.grid.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MaterialRippleLayout rippleLayout;

    RippleGestureListener(MaterialRippleLayout materialRippleLayout) {
        this.rippleLayout = materialRippleLayout;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        this.rippleLayout.longClickPerformed = this.rippleLayout.childView.performLongClick();
        // Only a consumed long click starts the ripple (when rippleHover is set) and cancels the
        // pending pressed event. The set flag also makes RippleClickRunnable skip the click.
        if (this.rippleLayout.longClickPerformed) {
            if (this.rippleLayout.rippleHover) {
                this.rippleLayout.startRipple(null);
            }
            this.rippleLayout.cancelPressedEvent();
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        this.rippleLayout.longClickPerformed = false;
        return super.onDown(motionEvent);
    }
}
