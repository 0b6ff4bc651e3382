/*
 * A LinearLayout that sizes itself as a square a third of the screen width wide, minus 2 px, and
 * lays out its children within that square.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    private ScreenInfo screenInfo;

    public SquareLinearLayout(Context context) {
        super(context);
        screenInfo = ScreenInfo.getInstance();
    }

    /**
     * screenInfo is set by both constructors, and onMeasure reads it.
     */
    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenInfo = ScreenInfo.getInstance();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 1080 px screen gives 360 - 2 = 358 px per side, whatever the incoming
        // specs say.
        final int widthSize = screenInfo.screenWidth / 3 - 2;
        final int heightSize = screenInfo.screenWidth / 3 - 2;
        // The base measuring that follows receives exact specs of the same size, so it settles on
        // this square.
        setMeasuredDimension(widthSize, heightSize);
        // Make sure our children are the same size
        super.onMeasure(getChildMeasureSpec(widthMeasureSpec, 0, widthSize),
                getChildMeasureSpec(heightMeasureSpec, 0, heightSize));
    }
}
