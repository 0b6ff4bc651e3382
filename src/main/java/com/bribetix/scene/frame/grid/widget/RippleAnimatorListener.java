/*
 * When a ripple animation ends, this resets the radius to zero and the alpha to its default unless
 * ripplePersistent is set. It runs the end action only when one was given and delayClick is set.
 * In every case it then releases the child's pressed state.
 */
package com.bribetix.scene.frame.grid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RippleAnimatorListener extends AnimatorListenerAdapter {
    private final Runnable endAction;
    final MaterialRippleLayout rippleLayout;

    RippleAnimatorListener(MaterialRippleLayout materialRippleLayout, Runnable runnable) {
        this.rippleLayout = materialRippleLayout;
        this.endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.rippleLayout.ripplePersistent) {
            this.rippleLayout.setRadius(0.0f);
            this.rippleLayout.setRippleAlpha(this.rippleLayout.defaultRippleAlpha);
        }
        if (this.endAction != null && this.rippleLayout.delayClick) {
            this.endAction.run();
        }
        this.rippleLayout.childView.setPressed(false);
    }
}
