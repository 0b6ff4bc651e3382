package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Touchable picture keypad. A touch on cell i reports key i + 1 for the digits 1-9, 0 for cell 10,
 * 10 (clear) for cell 9 and 12 (delete) for cell 11; outside the cells it reports -1.
 */
public class LockGridPictureView extends LockStyleGPictureShapeView {

	private KeypadCallback listener;
	private int downKey = -1;

	public LockGridPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPictureListener(KeypadCallback callback) {
		listener = callback;
	}

	/**
	 * Builds the grid with the first shape, no outline and an opaque border.
	 */
	public void setup(float sizeFactor, float scale, int color, boolean showNumbers) {
		refreshAll(sizeFactor, 0, showNumbers, false, color, 255, scale);
		requestLayout();
	}

	private int keyAt(float x, float y) {
		for (int i = 0; i < 12; i++) {
			if (pointsArray[i] != null && x >= pointsArray[i].x && x < pointsArray[i].x + cellWidth
					&& y >= pointsArray[i].y && y < pointsArray[i].y + cellHeight) {
				return i == 10 ? 0 : i + 1;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downKey = keyAt(event.getX(), event.getY());
			if (listener != null) {
				listener.onKeyPressed(downKey);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onKeyReleased(downKey);
			}
			downKey = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downKey = -1;
			break;
		default:
			break;
		}
		return true;
	}
}
