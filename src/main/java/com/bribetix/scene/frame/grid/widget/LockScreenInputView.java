/*
 * Draws one of two fixed bitmaps at the top-left of a square view, chosen by mHasPut and tinted to
 * fontColor through a colour-matrix filter. The constructor reads fontColor from a different
 * SettingsStore key depending on the stored UNLOCK_STYLE, then builds the filter from it.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.lovephotobt.R;

public class LockScreenInputView extends ImageView {
	/**
	 * Static, so every instance shares these values; a constructor whose style matches none of the
	 * listed cases leaves fontColor at the last value set.
	 */
	public static float fontSize = 20;
	public static int fontColor = 0xff555555;

	private Paint mPaint = new Paint();
	private boolean mHasPut;
	private Bitmap mBitmap = null;
	private Bitmap mBitmapUnHalf = null;
	private ColorMatrixColorFilter mColorFilter;
	private SettingsStore settings;
	private Context appContext;

	/**
	 * True selects input_number and false selects output_number on the next draw.
	 */
	public void setmHasPut(boolean mHasPut) {
		invalidate();
		this.mHasPut = mHasPut;
	}

	public LockScreenInputView(Context context) {
		this(context, null);
	}

	public LockScreenInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		appContext = context.getApplicationContext();
		settings = new SettingsStore(appContext);
		mBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.input_number);
		mBitmapUnHalf = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.output_number);
		int style = settings.getInt("UNLOCK_STYLE", 0);
		if (style == 2 || style == 9 || style == 9) {
			fontColor = settings.getInt("DIGIT_COLOR", appContext.getResources().getColor(android.R.color.white));
		} else if (style == 3) {
			fontColor = settings.getInt("PICTURE_FONT_COLOR", appContext.getResources().getColor(android.R.color.white));
		} else if (style == 5) {
			fontColor = settings.getInt("LPICTURE_FONT_COLOR", appContext.getResources().getColor(android.R.color.white));
		} else if (style == 8) {
			fontColor = settings.getInt("CIRCLE_FONT_COLOR", appContext.getResources().getColor(android.R.color.white));
		}
		updateColorFilter();
	}

	void updateColorFilter() {
		// The 4×5 matrix has only diagonal terms and scales each channel by fontColor's channel
		// over that of 0xfff0f0f0, so a pixel of that colour becomes fontColor; for red 0x55 the
		// factor is 85 / 240 ≈ 0.354, and alpha is fontColor's alpha over 255.
		float[] src = new float[] { Color.red(fontColor)
				/ (float) Color.red(0xfff0f0f0), 0, 0, 0, 0, 0,
				Color.green(fontColor) / (float) Color.green(0xfff0f0f0), 0, 0,
				0, 0, 0, Color.blue(fontColor) / (float) Color.blue(0xfff0f0f0),
				0, 0, 0, 0, 0, Color.alpha(fontColor)/(float)Color.alpha(0xfff0f0f0), 0 };
		mColorFilter = new ColorMatrixColorFilter(src);
		mPaint.setColorFilter(mColorFilter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(widthMeasureSpec,
				getSuggestedMinimumWidth());
		int height = measureDimension(heightMeasureSpec,
				getSuggestedMinimumHeight());
		// Taking the smaller side keeps the view square; for example, an exact width of 300 and an
		// unspecified height with a default of 120 give 120 × 120.
		int diameter = Math.min(width, height);
		setMeasuredDimension(diameter, diameter);
	}

	private int measureDimension(int measureSpec, int defaultSize) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		/* 未指定大小，这时给默认大小 */
		case MeasureSpec.UNSPECIFIED:
			result = defaultSize;
			break;

		/* 有最大值限制，这时取最大值与默认大小中较小的一个 */
		case MeasureSpec.AT_MOST:
			result = Math.min(specSize, defaultSize);
			break;

		/* 设定明确值或match_parent，这时等于指定的大小 */
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			Bitmap bitmap = mBitmapUnHalf;
			if (mHasPut) {
				bitmap = mBitmap;
			}
			// The bitmap is drawn unscaled at the origin; any exception here is dropped and
			// nothing is drawn.
			canvas.drawBitmap(bitmap, 0, 0, mPaint);
		} catch (Exception e) {
		}
	}
}
