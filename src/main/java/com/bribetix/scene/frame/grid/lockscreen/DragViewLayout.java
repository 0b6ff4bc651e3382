package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Lock screen content with a drag handle in the bottom-right corner. Dragging the handle up lifts
 * the content with it; once it reaches the top the camera is asked for (see DragCallback).
 */
public class DragViewLayout extends ViewGroup {
	Context context;
	ViewDragHelper dragHelper;
	View contentView;
	View dragView;
	View hintView;
	int viewWidth;
	int viewHeight;
	int dragViewWidth;
	int dragViewHeight;
	int dragRange;
	int dragOffset;
	float dragPercent = 1;
	float minVelocity;
	boolean unlocked;
	Callback callback;

	public DragViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this));
		minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = findViewById(R.id.drag_content);
		hintView = findViewById(R.id.drag_hint);
		dragView = findViewById(R.id.drag_view);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	/**
	 * Places the children where the last drag left them; at rest the handle sits in the corner.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		viewWidth = r - l;
		viewHeight = b - t;
		dragViewWidth = dragView.getMeasuredWidth();
		dragViewHeight = dragView.getMeasuredHeight();
		dragRange = viewHeight - dragViewHeight;
		contentView.layout(0, -dragOffset, viewWidth, viewHeight - dragOffset);
		dragView.layout(viewWidth - dragViewWidth, dragRange - dragOffset, viewWidth, viewHeight - dragOffset);
		int h = (int) ((viewHeight / 2 - 80) * (1 - dragPercent));
		hintView.layout(viewWidth / 2 - 80, viewHeight - 220 - h, viewWidth / 2 + 80, viewHeight - 60 - h);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
