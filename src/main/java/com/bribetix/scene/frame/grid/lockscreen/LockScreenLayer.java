/*
 * Abstract sliding layer for the lock screen's main page. When inflated, it registers a
 * TimeUpdateReceiver for "update_time" and builds a ViewPager of plugin pages chosen by
 * preferences, with one indicator dot per page. Subclasses supply the show, reset, message and
 * battery hooks. The layer itself sends battery info to the calendar's battery view and messages
 * to MessageWorkSpace, and starts or stops the plugin animations. On detach it unregisters the
 * receiver and clears the pager.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.lockmanager.ViewPagerAdapter;
import com.bribetix.scene.frame.grid.receiver.NotificationInfo;
import com.bribetix.scene.frame.grid.widget.CameraImageView;
import com.bribetix.scene.frame.grid.widget.DotPageListener;
import com.bribetix.scene.frame.grid.widget.LockPluginBatteryView;
import com.bribetix.scene.frame.grid.widget.LockPluginCalendarView;
import com.bribetix.scene.frame.grid.widget.LockPluginCountdownView;
import com.bribetix.scene.frame.grid.widget.LockPluginCountupView;
import com.bribetix.scene.frame.grid.widget.LockPluginOnlyTextView;
import com.bribetix.scene.frame.grid.widget.MessageWorkSpace;
import com.bribetix.scene.frame.grid.widget.PagerCallback;
import com.bribetix.scene.frame.grid.widget.PluginPageTransformer;
import com.bribetix.scene.frame.grid.widget.RecyclingImageView;
import com.bribetix.scene.frame.grid.widget.SlideUnlockView;
import com.bribetix.scene.frame.grid.widget.SlidingLayer;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

public abstract class LockScreenLayer extends SlidingLayer implements View.OnClickListener {
	/**
	 * Package-private so that TimeUpdateReceiver can push time strings into it; it is null when
	 * the calendar plugin is disabled.
	 */
	LockPluginCalendarView calendarView;
	private ViewPagerAdapter pluginAdapter;
	private MessageWorkSpace messageWorkspace;
	private ViewPager pager;
	private LinearLayout indicatorLayout;
	private TimeUpdateReceiver timeReceiver;
	/**
	 * The pager's pages; the adapter is built from this list, and setupPlugins refills it and then
	 * notifies the adapter.
	 */
	private ArrayList pluginViews = new ArrayList();
	/**
	 * Number of pages added by the last setupPlugins call, which is also the number of indicator
	 * dots.
	 */
	private int pluginCount;
	private CameraImageView cameraView;
	private RecyclingImageView selectedDot;
	private LockPluginOnlyTextView onlyTextView;
	private LockPluginCountupView countupView;
	private RelativeLayout openAppLayer;
	private LockPluginCountdownView countdownView;
	private LockPluginBatteryView batteryView;
	private Workspace workspace;
	private SlideUnlockView slideUnlockView;
	boolean hasMessage = false;

	abstract void updateMessageState(boolean hasMessage);

	public abstract void onShow();

	public abstract void onReset();

	public abstract void onMessageEvent(LockItem item);

	public abstract void onBatteryEvent(NotificationInfo info);

	public abstract void update(boolean requestFocus, boolean restart);

	public LockScreenLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The null check stops a second registration if inflation finishes again while the
		// receiver is still held.
		if (timeReceiver == null) {
			timeReceiver = new TimeUpdateReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("update_time");
			context.registerReceiver(timeReceiver, intentFilter);
		}
		initViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before dropping the reference. pager is set to null afterwards, so no pager
		// call may follow the detach.
		if (timeReceiver != null) {
			context.unregisterReceiver(timeReceiver);
		}
		timeReceiver = null;
		pluginAdapter = null;
		pager.setAdapter(null);
		pager = null;
		super.onDetachedFromWindow();
	}

	private void initViews() {
		slideUnlockView = (SlideUnlockView) findViewById(R.id.slide_unlock_view);
		indicatorLayout = (LinearLayout) findViewById(R.id.number_linear);
		pager = (ViewPager) findViewById(R.id.viewpager);
		messageWorkspace = (MessageWorkSpace) findViewById(R.id.message_layout);
		cameraView = (CameraImageView) findViewById(R.id.shortcut_camera);
		// Both preferences default to true. Clicking the layer sets SHOW_APP_NOTICE to false, so
		// it stays hidden on later inflations.
		if (prefs.getBoolean("SHOW_APP_NOTICE", true)
				&& prefs.getBoolean("RIGHT_SCREEN_PREFERENCE", true)) {
			
			openAppLayer = (RelativeLayout) findViewById(R.id.open_app_layer);
			openAppLayer.setVisibility(View.VISIBLE);
			openAppLayer.setOnClickListener(this);
		}
		// GONE, so the dots take no space.
		indicatorLayout.setVisibility(View.GONE);
		// The adapter is attached while the list is still empty; setupPlugins fills the list and
		// calls notifyDataSetChanged so that the pager picks up the pages.
		pluginAdapter = new ViewPagerAdapter(pluginViews);
		pager.setAdapter(pluginAdapter);
		setupPlugins();
		// At most three pages can exist, because calendar and only-text exclude each other, so a
		// limit of 4 keeps every page alive while paging.
		pager.setOffscreenPageLimit(4);
		// selectedDot was already set by setupPlugins for the saved index, so the listener starts
		// from the correct dot.
		pager.setOnPageChangeListener(new DotPageListener(prefStore,
				indicatorLayout, selectedDot));
		pager.setCurrentItem(prefStore.getInt(
				"SCREEN_TOP_CONTENT_INDEX", 0));
		pager.setPageTransformer(true, new PluginPageTransformer());
	}

	public void setOnMessageChangeListener(PagerCallback l) {
		if (messageWorkspace != null) {
			messageWorkspace.setOnMessageChangedListener(l);
		}
	}

	public void setHasMessage(boolean hasMsg) {
		hasMessage = hasMsg;
		updateMessageState(hasMsg);
	}

	public void setWorkSpace(Workspace workspace) {
		this.workspace = workspace;
	}

	/**
	 * Rebuilds the pages and dots from preferences in a fixed order: calendar, which also contains
	 * the battery view; only-text; count-up; count-down. For example, with all defaults the pages
	 * are calendar, count-up and count-down, so pluginCount is 3 and three dots are made.
	 */
	private void setupPlugins() {
		pluginViews.clear();
		pluginCount = 0;
		indicatorLayout.removeAllViews();
		if (prefStore.getBoolean("PLUGIN_CALENDAR", true)) {
			calendarView = (LockPluginCalendarView) inflater.inflate(
					R.layout.view_plugin_calendar, this, false);
			batteryView = (LockPluginBatteryView) calendarView
					.findViewById(R.id.battery);
			calendarView.findViewById(R.id.plugin_calendar_text)
					.setOnClickListener(this);
			calendarView.setGravity(Gravity.CENTER);
			pluginViews.add(calendarView);
			pluginCount += 1;
		}

		// Only-text is added just when PLUGIN_CALENDAR is false, so it takes the calendar's place
		// as the first page.
		if (prefStore.getBoolean("PLUGIN_ONLY_TEXT", true)
				&& !prefStore.getBoolean("PLUGIN_CALENDAR", true)) {
			onlyTextView = (LockPluginOnlyTextView) inflater.inflate(
					R.layout.view_plugin_only_text, this, false);
			onlyTextView.setGravity(Gravity.CENTER);
			pluginViews.add(onlyTextView);
			pluginCount += 1;
		}

		if (prefStore.getBoolean("PLUGIN_COUNT_UP", true)) {
			countupView = (LockPluginCountupView) inflater.inflate(
					R.layout.view_plugin_countup, this, false);
			countupView.setGravity(Gravity.CENTER);
			pluginViews.add(countupView);
			pluginCount += 1;
		}

		if (prefStore.getBoolean("PLUGIN_COUNT_DOWN", true)) {
			countdownView = (LockPluginCountdownView) inflater.inflate(
					R.layout.view_plugin_countdown, this, false);
			countdownView.setGravity(Gravity.CENTER);
			pluginViews.add(countdownView);
			pluginCount += 1;
		}

		for (int i = 0; i < pluginCount; i++) {
			RecyclingImageView dot = new RecyclingImageView(context);
			// Each dot is 8 dp square with 5 dp padding, truncated to whole pixels. At density 1.5
			// this is 12 px with 7 px padding.
			dot.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (8.0F * screenInfo.density),
					(int) (8.0F * screenInfo.density)));

			// The dot at the saved page index gets the selected drawable and becomes selectedDot;
			// if the index matches no page, no dot is selected.
			if (prefStore.getInt("SCREEN_TOP_CONTENT_INDEX", 0) == i) {
				selectedDot = dot;
				dot.setBackgroundResource(R.drawable.dot_selected);
			} else {
				dot.setBackgroundResource(R.drawable.dot_unselected);
			}

			dot.setPadding((int) (5.0f * screenInfo.density),
					(int) (5.0f * screenInfo.density),
					(int) (5.0f * screenInfo.density),
					(int) (5.0f * screenInfo.density));
			indicatorLayout.addView(dot);
		}
		pluginAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plugin_calendar_text:
			// The broadcast is limited to this package; the target class name and plugin number
			// travel as extras.
			Intent intent = new Intent("ACTION_UNLOCK_APP");
			intent.setPackage(context.getPackageName());
			intent.putExtra("EXTRA_PKGNAME",
					"com.bribetix.scene.frame.puzzle.lockstyle.LockPluginActivity");
			intent.putExtra("EXTRA_PLUGIN", 1);
			context.sendBroadcast(intent);
			break;
		case R.id.open_app_layer:
			prefs.putBoolean("SHOW_APP_NOTICE", false);
			// Snaps the workspace to the position of screen id 2 in its screen order; nothing
			// happens without a workspace.
			if (workspace != null) {
				workspace
						.snapToScreen(workspace.getScreenOrder().indexOf(2L));
			}
			break;
		}
	}

	public void stopAnimations() {
		// Each null check covers a plugin or view that was not created because its preference was
		// off.
		if (slideUnlockView != null) {
			slideUnlockView.stopAnimation();
		}
		if (countdownView != null) {
			countdownView.stopUpdating();
		}
		if (countupView != null) {
			countupView.stopTicking();
		}
	}

	public void startAnimations() {
		if (slideUnlockView != null) {
			slideUnlockView.setScale(1.0F);
		}
		if (countdownView != null) {
			countdownView.startUpdating();
		}
		if (countupView != null) {
			countupView.startTicking();
		}
	}

	public void updateBattery(NotificationInfo info) {
		// The battery view exists only inside the calendar page, so updates are dropped when the
		// calendar plugin is off.
		if (batteryView != null) {
			batteryView.setBatteryInfo(info);
		}
	}

	public void addMessage(LockItem message) {
		// A message with both title and summary empty is skipped. Any exception, including one
		// from a null message, is swallowed.
		try {
			if (!TextUtils.isEmpty(message.title)
					|| !TextUtils.isEmpty(message.summary)) {
				messageWorkspace.addMessage(message);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Hidden means GONE, so the camera shortcut takes no space; the show animation plays only when
	 * animate is true.
	 */
	public void setCameraVisible(boolean show, boolean animate) {
		if (show) {
			cameraView.setVisibility(View.VISIBLE);
			if (animate) {
				cameraView.playShowAnimation();
			}
		} else {
			cameraView.setVisibility(View.GONE);
		}
	}
}
