package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: children lie side by side, one screen wide each. A fling, or a drag past half
 * a screen, snaps to the neighbour. touchState is 0 at rest and 1 while the pager scrolls.
 */
public class ScrollLayout extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	protected Scroller scroller;
	protected int currentScreen;
	protected int touchState = 0;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastMotionX;
	private OnScrollChangedListener scrollChangedListener;

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context, new QuinticEaseOutInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		scrollChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
		// A size change puts the current screen back in place.
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * getWidth(), 0);
		}
	}

	private int clampScreen(int whichScreen) {
		return Math.max(0, Math.min(whichScreen, getChildCount() - 1));
	}

	public void setCurrentScreen(int whichScreen) {
		currentScreen = clampScreen(whichScreen);
		scroller.forceFinished(true);
		scrollTo(currentScreen * getWidth(), 0);
	}

	public void snapToScreen(int whichScreen) {
		currentScreen = clampScreen(whichScreen);
		int delta = currentScreen * getWidth() - getScrollX();
		if (delta != 0) {
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 600));
			invalidate();
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null && getWidth() > 0) {
			scrollChangedListener.onScrollChanged(l, l * 100 / getWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
			return true;
		}
		float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			touchState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(lastMotionX - x) > touchSlop) {
				touchState = 1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}
		return touchState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll stays between the first and the last screen.
			int maxScroll = (getChildCount() - 1) * getWidth();
			int scrollX = (int) Math.max(0, Math.min(maxScroll, getScrollX() + lastMotionX - x));
			lastMotionX = x;
			touchState = 1;
			scrollTo(scrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToDestination();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			touchState = 0;
			break;
		}
		return true;
	}
}
