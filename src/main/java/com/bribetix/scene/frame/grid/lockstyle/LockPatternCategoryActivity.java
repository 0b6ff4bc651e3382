/*
 * Lets the user pick an unlock pattern from eight category pages in a tabbed ViewPager above a
 * live preview. Each pick arrives through onPatternChanged, which records the row and column and
 * redraws the preview; Apply then runs ApplyPatternTask on a new thread. The result defaults to
 * canceled and is replaced by whatever a child screen returns.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.widget.LockPatternDemo;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.grid.widget.TabPageIndicator;
import com.bribetix.scene.frame.grid.widget.TabPagerAdapter;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

public class LockPatternCategoryActivity extends BasePatternActivity implements
		OnClickListener {
	/**
	 * Last row and column passed to onPatternChanged; both stay 0 until a pick is made.
	 */
	int selectedRow;
	int selectedColumn;
	private final ArrayList pages = new ArrayList<>();
	Handler handler = new Handler();
	LockSettings lockerInfo;
	SettingsStore appHelper;
	ScreenInfo screenInfo;
	LockPatternDemo patternDemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pattern_category);
		appHelper = new SettingsStore(this);
		lockerInfo = LockSettings.getInstance(getApplicationContext());
		screenInfo = ScreenInfo.getInstance();
		patternDemo = (LockPatternDemo) findViewById(R.id.pattern);
		patternDemo.setup(1f, screenInfo.patternSize, "PATTERN_IN_APP");
		patternDemo.invalidate();

		// Pages are added in the same order as the title array below, so tab i shows pages[i] with
		// title i; the first tab is category 5.
		pages.add(PatternCategoryPage.newInstance(5));
		pages.add(PatternCategoryPage.newInstance(4));
		pages.add(PatternCategoryPage.newInstance(6));
		pages.add(PatternCategoryPage.newInstance(7));
		pages.add(PatternCategoryPage.newInstance(3));
		pages.add(PatternCategoryPage.newInstance(2));
		pages.add(PatternCategoryPage.newInstance(1));
		pages.add(PatternCategoryPage.newInstance(0));

		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// TabPagerAdapter gets the page list and one title resource per page.
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages, new int[] {
				R.string.pattern_category_5, R.string.pattern_category_4, R.string.pattern_category_6,
				R.string.pattern_category_7, R.string.pattern_category_3, R.string.pattern_category_2,
				R.string.pattern_category_1, R.string.pattern_category_0 }));
		final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager, 1);
		final Button btn = (Button) findViewById(R.id.button_apply);
		btn.setOnClickListener(this);
		// Leaving without applying reports a cancel to the caller.
		setResult(Activity.RESULT_CANCELED, getIntent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The child's result, OK or a cancel, is passed up as it came.
		setResult(resultCode, getIntent());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_apply:
			// The task runs off the main thread and is given this activity.
			new Thread(new ApplyPatternTask(this)).start();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPatternChanged(int row, int column) {
		selectedRow = row;
		selectedColumn = column;
		// invalidate forces the preview to redraw with the new selection.
		patternDemo.setPattern(row, column);
		patternDemo.invalidate();
	}

}
