/*
 * Measures every child to the view's own size and lays them out one pageHeight apart, so page n
 * starts at scroll offset n * pageHeight. Touch input goes from onInterceptTouchEvent, which
 * claims vertical drags from the children, to onTouchEvent, which follows the finger and picks a
 * target page on release. snapToPage then starts a Scroller animation that computeScroll plays
 * frame by frame. currentPage, pageHeight and the scroller are shared by all of these, and
 * subclasses hear of a new page through onPageChanged as soon as the snap is chosen.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Vertical pager: each child is one page of the view's full height, stacked top to bottom. Only
 * the first pageCount pages can be reached; a vertical drag or fling snaps to a page.
 */
public abstract class PagedView extends ViewGroup {
	protected Context context;
	protected int currentPage = 0;
	protected int pageCount = 1;
	protected int pageHeight;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private float downX;
	private float lastY;
	private boolean dragging;

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	/**
	 * Called when currentPage changes, with the new page.
	 */
	protected abstract void onPageChanged(int page);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Saved here because onLayout, the drag clamp and the snap arithmetic all use the height
		// of the last measure.
		pageHeight = height;
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			// Steps by pageHeight rather than the child's own height, so the pages stay aligned
			// with the page scroll offsets.
			top += pageHeight;
		}
		// While a snap is animating, a relayout leaves the scroll alone so the animation is not
		// cut short.
		if (scroller.isFinished()) {
			scrollTo(0, currentPage * pageHeight);
		}
	}

	/**
	 * Only a mostly vertical move past the touch slop is taken from the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastY = ev.getY();
			// A touch that lands while a snap is still running is taken at once, so the user can
			// catch a moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - lastY);
			if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
				dragging = true;
				// Resetting lastY here makes the first move in onTouchEvent start from the point
				// where the drag was claimed, which avoids a jump by the slop distance.
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which scrolls towards later pages.
			int deltaY = (int) (lastY - ev.getY());
			lastY = ev.getY();
			// Kept within the first and the last reachable page.
			int y = Math.max(0, Math.min(getScrollY() + deltaY, (pageCount - 1) * pageHeight));
			scrollTo(0, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second, the same unit as minFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			// A downward fling gives a positive velocity and goes back one page.
			if (velocityY > minFlingVelocity && currentPage > 0) {
				snapToPage(currentPage - 1);
			} else if (velocityY < -minFlingVelocity && currentPage < pageCount - 1) {
				snapToPage(currentPage + 1);
			} else {
				// Rounds to the nearest page, e.g. pageHeight 1000 and scrollY 1600 give (1600 +
				// 500) / 1000 = 2.
				snapToPage(pageHeight == 0 ? currentPage : (getScrollY() + pageHeight / 2) / pageHeight);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	public void snapToPage(int page) {
		// Clamps to the reachable pages, and to 0 when pageCount is 0 or less.
		page = Math.max(0, Math.min(page, pageCount - 1));
		int dy = page * pageHeight - getScrollY();
		if (dy != 0) {
			// Lasts 2 ms per pixel up to 400 ms, e.g. 150 px takes 300 ms.
			scroller.startScroll(0, getScrollY(), 0, dy, Math.min(Math.abs(dy) * 2, 400));
			invalidate();
		}
		if (page != currentPage) {
			currentPage = page;
			onPageChanged(page);
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each draw and keeps asking for another frame until the scroller reports it is
		// finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
