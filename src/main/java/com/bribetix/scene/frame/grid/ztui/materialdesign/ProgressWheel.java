/*
 * Draws a fixed full circle as the rim with a 90 degree arc over it. The arc's position advances
 * with the time since the previous frame, so its speed is the same at any frame rate. Each draw
 * schedules the next one while the view is visible, which keeps the spin going.
 */
package com.bribetix.scene.frame.grid.ztui.materialdesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Indeterminate progress: a quarter arc spinning over a faint full circle for as long as the view is
 * shown.
 */
public class ProgressWheel extends View {
	private static final float DEGREES_PER_SECOND = 270f;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	private float angle;
	private long lastDrawTime;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		final float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setColor(getResources().getColor(R.color.progress_wheel_bar));
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(getResources().getColor(R.color.progress_wheel_rim));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Moving the circle in by the stroke width keeps the stroke inside the view.
		final float inset = barPaint.getStrokeWidth();
		final float size = Math.min(w - getPaddingLeft() - getPaddingRight(),
				h - getPaddingTop() - getPaddingBottom());
		// Centres a square of the smaller padded side, so the circle stays round in any view
		// shape.
		final float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
		final float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
		circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final long now = SystemClock.uptimeMillis();
		if (lastDrawTime != 0) {
			// The angle grows by elapsed time, e.g. 16 ms at 270 degrees per second adds 4.32
			// degrees, kept in 0..360.
			angle = (angle + DEGREES_PER_SECOND * (now - lastDrawTime) / 1000f) % 360f;
		}
		lastDrawTime = now;
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		// Subtracting 90 puts angle 0 at twelve o'clock, because the canvas counts 0 degrees from
		// three o'clock.
		canvas.drawArc(circleBounds, angle - 90, 90, false, barPaint);
		// Once the view is hidden, no further frame is requested and the loop stops.
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// A new spin starts from where the last one stopped, without a jump.
		lastDrawTime = 0;
	}
}
