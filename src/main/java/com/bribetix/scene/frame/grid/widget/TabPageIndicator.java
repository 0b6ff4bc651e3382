/*
 * Builds one clickable tab per adapter page inside a stretching LinearLayout and keeps the tabs in
 * step with the ViewPager. setViewPager has to be called first, because notifyDataSetChanged reads
 * pager and tabStyle to rebuild the tabs. selectTab and the two alpha animations set which tab
 * looks selected. scrollToChild and onDraw use currentPosition and currentPositionOffset to place
 * the strip and its underline.
 */
package com.bribetix.scene.frame.grid.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Tab strip bound to a ViewPager whose adapter is a TabPagerAdapter. Style TAB_ICON shows each tab's
 * id as an icon, any other style as a title. The current tab is underlined and opaque, the others
 * faded.
 */
public class TabPageIndicator extends HorizontalScrollView {
	public static final int TAB_ICON = 2;
	private static final float FADED_ALPHA = 0.5f;

	ViewPager pager;
	final LinearLayout tabsContainer;
	OnTabSelectedListener tabSelectedListener;
	ViewPager.OnPageChangeListener delegatePageListener;
	int tabCount;
	int currentPosition;
	float currentPositionOffset;
	int scrollOffset;
	boolean paddingMiddle;
	int paddingLeft;
	int paddingRight;
	private int tabStyle;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the weighted tabs across the full width whenever they fit
		// without scrolling.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Without this, a view group skips onDraw and the underline would never be painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(getResources().getColor(R.color.tab_indicator_color));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
	}

	public void setViewPager(ViewPager pager, int tabStyle) {
		this.pager = pager;
		this.tabStyle = tabStyle;
		// Tab rebuilds follow adapter changes through this observer.
		pager.getAdapter().registerDataSetObserver(new TabIndicatorDataObserver(this));
		// This replaces any page listener already set on the pager, and delegatePageListener is
		// kept apart from it.
		pager.setOnPageChangeListener(new TabIndicatorPageListener(this));
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// The pager's adapter must be a TabPagerAdapter, or the cast throws.
		final TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			final View tab;
			if (tabStyle == TAB_ICON) {
				final ImageView icon = new ImageView(getContext());
				icon.setImageResource(adapter.getTabResId(i));
				icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				tab = icon;
			} else {
				final TextView title = new TextView(getContext());
				title.setText(adapter.getTabResId(i));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				title.setTextColor(getResources().getColor(R.color.tab_text_color));
				title.setGravity(Gravity.CENTER);
				title.setSingleLine();
				tab = title;
			}
			// With a 3 dp indicator this gives 12 dp of side padding and 3 dp above and below.
			final int pad = indicatorHeight * 4;
			tab.setPadding(pad, indicatorHeight, pad, indicatorHeight);
			tab.setFocusable(true);
			tab.setOnClickListener(new TabIndicatorClickListener(this, i));
			// Width wrap_content with weight 1 splits any spare width evenly among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(pager.getCurrentItem());
		getViewTreeObserver().addOnGlobalLayoutListener(new TabIndicatorLayoutListener(this));
	}

	void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// Uses the tab's left edge plus the in-page offset in pixels. HorizontalScrollView clamps
		// the result to the scrollable range.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The very first tab at rest stays flush left, and every other position keeps scrollOffset
		// pixels of lead, e.g. left 300 and scrollOffset 100 scroll to 200.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	void selectTab(int position) {
		for (int i = 0; i < tabCount; i++) {
			final View tab = tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			// Both selected state and alpha are set here without animation, so a rebuild shows the
			// right tab at once.
			tab.setAlpha(i == position ? 1f : FADED_ALPHA);
		}
	}

	/** Fades a tab that loses the selection. */
	void animateColor(View tab) {
		tab.setSelected(false);
		ObjectAnimator.ofFloat(tab, "alpha", tab.getAlpha(), FADED_ALPHA).setDuration(200).start();
	}

	/** Brings the selected tab to full opacity. */
	void animateColorUp(View tab) {
		tab.setSelected(true);
		ObjectAnimator.ofFloat(tab, "alpha", tab.getAlpha(), 1f).setDuration(200).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		final View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Between two pages the underline slides from the current tab towards the next one.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			final View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend, e.g. offset 0.25 from a tab at 0..100 towards one at 100..220 gives
			// 25..130.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		// Adds the container's own left so the rectangle lines up when the container is offset
		// inside this view.
		final int x = tabsContainer.getLeft();
		canvas.drawRect(x + left, getHeight() - indicatorHeight, x + right, getHeight(), indicatorPaint);
	}
}
