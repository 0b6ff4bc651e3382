/*
 * On each animator frame, stores the animated value as the drag offset, rebuilds the text shader
 * around it and requests a redraw, sweeping a highlight band across the text.
 */
package com.bribetix.scene.frame.grid.widget;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;

class GradientAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    final SlideUnlockView slideView;

    GradientAnimatorListener(SlideUnlockView slideUnlockView) {
        this.slideView = slideUnlockView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.slideView.dragOffset = Float.parseFloat(animator.getAnimatedValue().toString());
        try {
            // Eight colours are spread evenly over the 300 px ending at dragOffset, with
            // paintColor in slots four and five. At offset 500 the band covers about x 329 to 371,
            // and CLAMP paints textColor outside 200 to 500.
            this.slideView.shader = new LinearGradient((this.slideView.dragOffset - 300f), 100f, this.slideView.dragOffset, 100f, new int[]{this.slideView.textColor, this.slideView.textColor, this.slideView.textColor, this.slideView.paintColor, this.slideView.paintColor, this.slideView.textColor, this.slideView.textColor, this.slideView.textColor}, null, Shader.TileMode.CLAMP);
        } catch (Exception ex) {
        }
        this.slideView.postInvalidate();
    }
}
