/*
 * Quintic ease-out curve 1 + (x − 1)^5. For example, input 0.5 gives t = −0.5 and a result of
 * 0.96875; inputs 0 and 1 map to 0 and 1.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.view.animation.Interpolator;

class QuinticEaseOutInterpolator implements Interpolator {
	public QuinticEaseOutInterpolator() {
	}

	@Override
	public float getInterpolation(float input) {
		float t = input - 1.0F;
		return 1.0f + t * (t * t * t * t);
	}
}
