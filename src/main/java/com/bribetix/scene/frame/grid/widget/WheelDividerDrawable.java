package com.bribetix.scene.frame.grid.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {
    final WheelView wheel;
    WheelDividerDrawable(WheelView view) {
        wheel = view;
    }

    @Override
    public void draw(Canvas canvas) {
        // Lines at the selected area's top and bottom borders span the middle two thirds of the
        // width: 600 wide draws from 100 to 500.
        canvas.drawLine((wheel.viewWidth * 1) / 6, (float) wheel.getSelectedAreaBorder()[0],
                (wheel.viewWidth * 5) / 6, (float) wheel.getSelectedAreaBorder()[0], wheel.dividerPaint);
        canvas.drawLine((wheel.viewWidth * 1) / 6, (float) wheel.getSelectedAreaBorder()[1],
                (wheel.viewWidth * 5) / 6, (float) wheel.getSelectedAreaBorder()[1], wheel.dividerPaint);
    }
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
    /**
     * Alpha and colour filter are ignored; dividerPaint alone sets the look.
     */
    public void setAlpha(int alpha) {
    }
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
