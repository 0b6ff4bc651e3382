package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows offset * 2 + 1 rows, snaps to the row nearest the middle once a
 * scroll stops, and tells the listener, which reads the item from getSelection. items holds
 * offset empty rows before and after the real ones, so selectedIndex counts them too.
 */
public class WheelView extends ScrollView {

	private final LinearLayout views;
	private final List<String> items = new ArrayList<>();
	private OnWheelScrolledListener listener;

	int offset = 1;
	int selectedIndex = 1;
	int initialY;
	int itemHeight;
	int viewWidth;
	final int scrollCheckDelay = 50;
	final Paint dividerPaint = new Paint();
	final Runnable scrollerTask = new WheelScrollRunnable(this);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		dividerPaint.setColor(0xff83cde6);
		dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		setBackground(new WheelDividerDrawable(this));
	}

	public void setOnWheelScrolledListener(OnWheelScrolledListener listener) {
		this.listener = listener;
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		refreshItemView(0);
	}

	/**
	 * Selects the item at position (as given to setItems) and scrolls it to the middle.
	 */
	public void setSelection(int position) {
		selectedIndex = position + offset;
		post(new WheelScrollToRunnable(this, position));
	}

	/**
	 * The selected item's position among the items given to setItems.
	 */
	public int getSelection() {
		return selectedIndex - offset;
	}

	private TextView createView(String item) {
		TextView view = new TextView(getContext());
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		view.setText(item);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
			int wheelHeight = itemHeight * (offset * 2 + 1);
			views.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					wheelHeight));
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				params.height = wheelHeight;
				setLayoutParams(params);
			}
		}
		return view;
	}

	/**
	 * Highlights the row that would be selected at scroll position y.
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		int position = y / itemHeight + offset;
		if (y % itemHeight > itemHeight / 2) {
			position++;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == position ? 0xff0288ce : 0xffbbbbbb);
		}
	}

	/**
	 * Top and bottom of the middle row, where the divider lines are drawn.
	 */
	int[] getSelectedAreaBorder() {
		return new int[] { itemHeight * offset, itemHeight * (offset + 1) };
	}

	void notifySelected() {
		if (listener != null) {
			listener.onScrolled();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			postDelayed(scrollerTask, scrollCheckDelay);
		}
		return super.onTouchEvent(ev);
	}
}
