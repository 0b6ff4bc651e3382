/*
 * Quintic ease-out curve (t-1)^5+1, which moves fast early and flattens out: 0 maps to 0, 0.5 to
 * 0.96875 and 1 to 1.
 */
package com.bribetix.scene.frame.grid.widget;

import android.view.animation.Interpolator;

/**
 * 五次缓出插值器
 */
class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.pow(input - 1.0f, 5.0) + 1.0f;
    }
}
