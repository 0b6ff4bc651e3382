/*
 * Sizes a crop frame to the display's aspect inside the view and fits the bitmap so it covers that
 * frame. Touch moves or pinch-scales the image. Every change goes through updateMatrix, which
 * recomputes the scaled size, keeps the image against the frame and rebuilds the matrix that
 * onDraw uses. init may come before or after the first size change, because resetImage waits until
 * both the bitmap and the frame exist.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Image under a crop frame of the screen's aspect. One finger drags the image and two fingers zoom
 * it. A side larger than the frame always covers the frame; a smaller side stays centred.
 * imageLeft/imageTop are the image's top-left corner in view coordinates.
 */
public class ZoomImageView extends View {

	public final Matrix matrix = new Matrix();
	/** Crop frame in view coordinates, and the same bounds as a Rect. */
	public final RectF frameRect = new RectF();
	public final Rect clipRect = new Rect();
	public float scale = 1f;
	public float scaledWidth;
	public float scaledHeight;
	public float imageLeft;
	public float imageTop;
	public int viewWidth;
	public int viewHeight;

	private Bitmap bitmap;
	private float minScale = 1f;
	private float maxScale = 1f;
	private float lastX;
	private float lastY;
	private float lastDistance;
	private boolean zooming;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows the bitmap scaled to cover the frame and centred on it.
	 */
	public void init(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetImage();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		ScreenInfo info = ScreenInfo.getInstance();
		// Falls back to 9:16 when the display height is unknown.
		float ratio = info.height > 0 ? info.width / (float) info.height : 9f / 16f;
		// The frame takes 80% of the width and shrinks to 90% of the height if it is too tall,
		// e.g. a 1000x1600 view on a 1080x1920 display gets an 800x1422 frame.
		float frameWidth = w * 0.8f;
		float frameHeight = frameWidth / ratio;
		if (frameHeight > h * 0.9f) {
			frameHeight = h * 0.9f;
			frameWidth = frameHeight * ratio;
		}
		frameRect.set((w - frameWidth) / 2f, (h - frameHeight) / 2f, (w + frameWidth) / 2f, (h + frameHeight) / 2f);
		// clipRect holds the same frame rounded to whole pixels.
		frameRect.round(clipRect);
		resetImage();
	}

	private void resetImage() {
		// Runs from both init and onSizeChanged and only acts once both a bitmap and a sized frame
		// exist.
		if (bitmap == null || viewWidth == 0 || frameRect.isEmpty()) {
			return;
		}
		float widthScale = frameRect.width() / bitmap.getWidth();
		float heightScale = frameRect.height() / bitmap.getHeight();
		minScale = Math.min(widthScale, heightScale);
		// The larger ratio makes the image cover the frame, e.g. an 800x1422 frame on a 2000x2000
		// bitmap gives 0.711 (1422x1422 px). minScale is 0.4, which fits the whole image, and
		// maxScale is 4 times the covering scale.
		scale = Math.max(widthScale, heightScale);
		maxScale = scale * 4f;
		scaledWidth = bitmap.getWidth() * scale;
		scaledHeight = bitmap.getHeight() * scale;
		imageLeft = frameRect.centerX() - scaledWidth / 2f;
		imageTop = frameRect.centerY() - scaledHeight / 2f;
		updateMatrix();
	}

	private void updateMatrix() {
		scaledWidth = bitmap.getWidth() * scale;
		scaledHeight = bitmap.getHeight() * scale;
		// Every move and zoom passes through here, so the frame rule from the class comment holds
		// after each touch.
		imageLeft = clamp(imageLeft, scaledWidth, frameRect.left, frameRect.right);
		imageTop = clamp(imageTop, scaledHeight, frameRect.top, frameRect.bottom);
		matrix.setScale(scale, scale);
		matrix.postTranslate(imageLeft, imageTop);
		invalidate();
	}

	private static float clamp(float start, float size, float frameStart, float frameEnd) {
		// A side no bigger than the frame is centred. A larger side is pinned so it covers the
		// frame, e.g. 1422 px over a 100..900 frame keeps imageLeft within -522..100.
		if (size <= frameEnd - frameStart) {
			return (frameStart + frameEnd - size) / 2f;
		}
		return Math.max(Math.min(start, frameStart), frameEnd - size);
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				lastDistance = distance(event);
				// Two fingers closer than 10 px do not start a zoom, which also avoids dividing by
				// a near-zero distance below.
				zooming = lastDistance > 10f;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() >= 2) {
				float newDistance = distance(event);
				// The new scale follows the change in finger spread, held between minScale and
				// maxScale.
				float newScale = Math.max(minScale, Math.min(maxScale, scale * newDistance / lastDistance));
				float midX = (event.getX(0) + event.getX(1)) / 2f;
				float midY = (event.getY(0) + event.getY(1)) / 2f;
				// Keeps the image point under the fingers' midpoint fixed, e.g. midX 500,
				// imageLeft 0 and scale 1 to 2 give imageLeft -500 before clamping.
				imageLeft = midX - (midX - imageLeft) * newScale / scale;
				imageTop = midY - (midY - imageTop) * newScale / scale;
				scale = newScale;
				lastDistance = newDistance;
				updateMatrix();
			} else if (!zooming) {
				imageLeft += event.getX() - lastX;
				imageTop += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				updateMatrix();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// After a pinch the remaining finger does not drag until it is put down again.
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing when the bitmap is missing or recycled.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		// Four rectangles shade everything outside the frame without covering the image inside it.
		canvas.drawRect(0, 0, viewWidth, frameRect.top, shadePaint);
		canvas.drawRect(0, frameRect.bottom, viewWidth, viewHeight, shadePaint);
		canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, shadePaint);
		canvas.drawRect(frameRect.right, frameRect.top, viewWidth, frameRect.bottom, shadePaint);
		canvas.drawRect(frameRect, framePaint);
	}
}
