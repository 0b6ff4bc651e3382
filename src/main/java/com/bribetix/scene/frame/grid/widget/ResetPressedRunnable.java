/*
 * Posted task that clears the pressed state on the ripple layout's child view.
 */
package com.bribetix.scene.frame.grid.widget;

class ResetPressedRunnable implements Runnable {
    final MaterialRippleLayout rippleLayout;

    ResetPressedRunnable(MaterialRippleLayout materialRippleLayout) {
        this.rippleLayout = materialRippleLayout;
    }

    @Override
    public void run() {
        this.rippleLayout.childView.setPressed(false);
    }
}
