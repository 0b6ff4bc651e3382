/*
 * Draws a square preview of a 3 x 3 pattern grid; setup sets its size and setPattern sets its
 * look. onMeasure uses the side given in setup, or the smaller measured dimension when none is
 * set. onDraw centres a square of the smaller side and splits it into three cells per row. It then
 * draws an optional sample stroke and the nine dots over it.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of a pattern style: the 3 x 3 dots of a pattern lock. The row (category) picks the
 * colour and the column picks the dot shape. With the tag "PATTERN_IN_APP" a sample stroke is
 * drawn over the dots.
 */
public class LockPatternDemo extends View {

	/**
	 * Row indexes wrap modulo the eight colours, so row 9 takes the second colour.
	 */
	private static final int[] ROW_COLORS = { 0xffffffff, 0xff42a5f5, 0xffef5350, 0xff66bb6a,
			0xffffca28, 0xffab47bc, 0xff26c6da, 0xffff7043 };
	/**
	 * Columns wrap the same way: column 5 gives 5 % 4 = 1, the stroked ring.
	 */
	public static final int SHAPE_COUNT = 4;
	/** Dot order of the sample stroke: an L from the top left down and across. */
	private static final int[] DEMO_PATH = { 0, 3, 6, 7, 8 };

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int size;
	private boolean showDemo;
	private int row;
	private int column;

	public LockPatternDemo(Context context) {
		this(context, null);
	}

	public LockPatternDemo(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * The view is a square of sizeFactor * patternSize pixels.
	 */
	public void setup(float sizeFactor, int patternSize, String tag) {
		// The size is truncated to whole pixels, so 1.5 * 201 gives 301. A result of 0 or less
		// makes onMeasure use the space it is given.
		size = (int) (sizeFactor * patternSize);
		showDemo = "PATTERN_IN_APP".equals(tag);
		requestLayout();
	}

	public void setPattern(int row, int column) {
		this.row = row;
		this.column = column;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no size set and specs of 400 by 600, the side is 400.
		int side = size > 0 ? size : Math.min(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float side = Math.min(getWidth(), getHeight());
		float cell = side / 3f;
		// These offsets centre the square. On a 300 x 400 view the side is 300, each cell is 100,
		// left is 0, top is 50 and the dot radius is 20.
		float left = (getWidth() - side) / 2f;
		float top = (getHeight() - side) / 2f;
		float radius = cell / 5f;
		int color = ROW_COLORS[row % ROW_COLORS.length];
		dotPaint.setColor(color);
		if (showDemo) {
			linePaint.setColor(color);
			// Alpha is set after the colour because setColor replaces it. The stroke is half the
			// dot radius wide.
			linePaint.setAlpha(160);
			linePaint.setStrokeWidth(radius / 2f);
			path.rewind();
			for (int i = 0; i < DEMO_PATH.length; i++) {
				// A dot index maps to the grid as column = index % 3 and row = index / 3, so dot 7
				// sits in the middle of the bottom row.
				float x = left + (DEMO_PATH[i] % 3 + 0.5f) * cell;
				float y = top + (DEMO_PATH[i] / 3 + 0.5f) * cell;
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			// The stroke is drawn before the dots so they cover its joints.
			canvas.drawPath(path, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			drawDot(canvas, left + (i % 3 + 0.5f) * cell, top + (i / 3 + 0.5f) * cell, radius);
		}
	}

	private void drawDot(Canvas canvas, float x, float y, float radius) {
		// Shapes: 0 is a filled circle, 1 a ring, 2 a filled square, and 3 a ring with a filled
		// centre of a third of the radius.
		switch (column % SHAPE_COUNT) {
		case 0:
			dotPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(x, y, radius, dotPaint);
			break;
		case 1:
			dotPaint.setStyle(Paint.Style.STROKE);
			dotPaint.setStrokeWidth(radius / 3f);
			canvas.drawCircle(x, y, radius, dotPaint);
			break;
		case 2:
			dotPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x - radius, y - radius, x + radius, y + radius, dotPaint);
			break;
		default:
			dotPaint.setStyle(Paint.Style.STROKE);
			dotPaint.setStrokeWidth(radius / 3f);
			canvas.drawCircle(x, y, radius, dotPaint);
			dotPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(x, y, radius / 3f, dotPaint);
			break;
		}
	}
}
