/*
 * Drives drag-to-unlock for a DragViewLayout. Only its dragView can be captured, and drags are
 * clamped to the padded area. Each position change lays out the drag view, content and hint again
 * and may fire the one-time unlock. On release the view settles either back down by dragRange or
 * past the top.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.bribetix.scene.frame.grid.util.LockHelper;

class DragCallback extends ViewDragHelper.Callback {
	final DragViewLayout owner;

	DragCallback(DragViewLayout layout) {
		owner = layout;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return child == owner.dragView;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		owner.dragOffset = owner.getHeight() - top - owner.dragViewHeight;
		// percent is top over dragRange, floored at 0, so 1 means resting at the bottom, and hint
		// alpha stays between 0.5 and 1. Example: dragRange 1000 and top 300 give percent 0.3 and
		// alpha 0.7.
		float percent = (float) top / (float) owner.dragRange;
		owner.dragPercent = percent > 0 ? percent : 0;
		owner.dragView.setPivotX(owner.dragViewWidth);
		owner.dragView.setPivotY(owner.dragViewHeight);
		owner.hintView.setVisibility(View.VISIBLE);
		owner.hintView.setAlpha(1 - (owner.dragPercent > 0.5f ? 0.5f : owner.dragPercent));
		owner.dragView.layout(owner.viewWidth - owner.dragViewWidth, owner.dragRange - owner.dragOffset, owner.viewWidth, owner.viewHeight - owner.dragOffset);
		owner.contentView.layout(0, -owner.dragOffset, owner.viewWidth, owner.viewHeight - owner.dragOffset);
		// The hint rises with the view: with viewHeight 1920 and percent 0.3, h = (960 - 80) * 0.7
		// = 616.
		int h = (int) ((owner.viewHeight / 2 - 80) * (1 - owner.dragPercent));
		owner.hintView.layout(owner.viewWidth / 2 - 80, owner.viewHeight - 220 - h, owner.viewWidth / 2 + 80, owner.viewHeight - 60 - h);

		// dragged all the way to the top: report completion once
		if (top <= 0 && !owner.unlocked) {
			owner.unlocked = true;
			LockHelper.onUnlock(owner.context, 1);
			if (owner.callback != null) {
				owner.callback.onComplete();
			}
		}
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);
		int top = owner.getPaddingTop();
		// A view still in the lower 40 percent of the range settles back down, unless it was flung
		// upward faster than minVelocity. Otherwise the target is two view heights above the top,
		// so top passes 0 during the settle and the unlock above fires.
		if (owner.dragPercent > 0.6f) {
			if (yvel > -owner.minVelocity)
				top += owner.dragRange;
			else
				top -= owner.dragViewHeight * 2;
		} else {
			top -= owner.dragViewHeight * 2;
		}
		owner.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
		owner.invalidate();
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return owner.dragRange;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		int topBound = owner.getPaddingTop();
		int bottomBound = owner.getHeight() - owner.dragViewHeight - owner.dragView.getPaddingBottom();
		int newTop = Math.min(Math.max(top, topBound), bottomBound);
		return newTop;
	}
}
