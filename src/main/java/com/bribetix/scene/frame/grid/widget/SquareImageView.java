/*
 * An image view that ignores its parent's constraints and always measures as a square half the
 * screen width wide.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    private ScreenInfo screenInfo;

    public SquareImageView(Context context) {
        super(context);
        screenInfo = ScreenInfo.getInstance();
    }

    /**
     * screenInfo is set by both constructors, and onMeasure relies on it.
     */
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenInfo = ScreenInfo.getInstance();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 1080 px screen yields 540 × 540.
        setMeasuredDimension(screenInfo.screenWidth / 2, screenInfo.screenWidth / 2);
    }

}
