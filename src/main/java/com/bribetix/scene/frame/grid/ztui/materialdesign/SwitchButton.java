/*
 * Draws a two-state switch in onDraw from the view's current size and checked state, and sizes
 * itself in onMeasure. One Paint and one RectF are reused across frames, so each draw sets again
 * the colour and style it changes.
 */
package com.bribetix.scene.frame.grid.ztui.materialdesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track with a round thumb, left when off and right when on. A click
 * toggles it and reaches the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
	private static final int COLOR_ON = 0xFFE91E63;
	private static final int COLOR_OFF = 0xFFBDBDBD;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is 52 by 30 density-independent pixels, and resolveSize keeps it unless
		// the parent's spec forces another size. At density 2 it asks for 104 by 60 pixels.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		// The track is inset by a sixth of the height at top and bottom, and its corner radius is
		// half its own height, which gives round ends. At h = 60 it spans y 10 to 50 with radius
		// 20.
		float inset = h / 6;
		track.set(0, inset, getWidth(), h - inset);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, track.height() / 2, track.height() / 2, paint);
		float radius = h / 2 - 1;
		// The thumb nearly fills the height, and its centre sits half a height in from the left
		// edge when off or the right edge when on. At h = 60 the radius is 29 and the centre x is
		// 30 or width - 30.
		float cx = isChecked() ? getWidth() - h / 2 : h / 2;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, h / 2, radius, paint);
		paint.setColor(isChecked() ? COLOR_ON : Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx, h / 2, radius, paint);
		// Style goes back to FILL because the paint is shared, and the next frame's track would
		// otherwise be drawn as an outline.
		paint.setStyle(Paint.Style.FILL);
	}
}
