/*
 * Shows a configurable label and the time elapsed since a stored start moment, both styled through
 * StyledText with sizes from SettingsStore multiplied by screen density and the view's scale.
 * Attaching to a window refreshes the text and, if ScreenObservable.screenOn is set, posts
 * tickRunnable to handler; detaching removes it. The stopped flag gates both calls, so a tick is
 * posted once per start and removed only after a start.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.StyledText;
import com.bribetix.scene.frame.grid.receiver.ScreenObservable;
import com.bribetix.scene.frame.lovephotobt.R;

public class LockPluginCountupView extends RelativeLayout {
	private Context appContext;
	private ScreenInfo screenInfo;
	private SettingsStore settings;

	private float scale = 1.0f;
	/**
	 * True while this view has no tick posted; startTicking acts only when it is true, and
	 * stopTicking only when it is false.
	 */
	private boolean stopped = true;
	private TextView countupText;
	private TextView timeText;
	CountupHandler handler;

	public LockPluginCountupView(Context context) {
		this(context, null);
	}

	public LockPluginCountupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		screenInfo = ScreenInfo.getInstance();
		settings = new SettingsStore(appContext);
		handler = new CountupHandler(this);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		countupText = (TextView) findViewById(R.id.lock_countup_text);
		timeText = (TextView) findViewById(R.id.lock_countup_time);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Forced to true so the guard in startTicking passes even if an earlier start left it
		// false.
		stopped = true;
		refreshText();
		startTicking();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Forced to false so stopTicking always reaches removeCallbacks.
		stopped = false;
		stopTicking();
	}

	public void refreshText() {
		String text = settings.getString("PLUGIN_COUNT_UP_TEXT",
				appContext.getString(R.string.count_up_text));
		float size = settings.getFloat("PLUGIN_COUNT_UP_TEXT_SIZE", 30f);
		// Pixel size is density times the stored size times scale, for example 3 × 30 × 1 = 90.
		CharSequence charText = StyledText.style(appContext, text, screenInfo.density * size
				* scale, settings.getInt("PLUGIN_COUNT_UP_COLOR", appContext
				.getResources().getColor(R.color.plugin_count_up_color)));
		countupText.setText(charText);
		// With no stored start time, the default is 12 hours before now (60 × 1000 × 60 × 12 =
		// 43,200,000 ms), so the shown duration is about 12 hours.
		long time = System.currentTimeMillis()
				- settings.getLong("PLUGIN_COUNT_UP_TIME",
						System.currentTimeMillis() - 60 * 1000 * 60 * 12);
		String countTime = StyledText.formatDuration(appContext, time);
		float timeSize = settings.getFloat("PLUGIN_COUNT_UP_TIME_SIZE", 20f);
		CharSequence charTimeText = StyledText.style(appContext, countTime,
				screenInfo.density * timeSize * scale, settings.getInt(
						"PLUGIN_COUNT_UP_COLOR", appContext.getResources()
								.getColor(R.color.plugin_count_up_color)), 0);
		timeText.setText(charTimeText);
	}

	/**
	 * 开始计时
	 */
	public void startTicking() {
		if (ScreenObservable.screenOn && stopped && handler != null
				&& tickRunnable != null) {
			stopped = false;
			handler.post(tickRunnable);
		}
	}

	/**
	 * 停止计时
	 */
	public void stopTicking() {
		if (!stopped && handler != null && tickRunnable != null) {
			stopped = true;
			handler.removeCallbacks(tickRunnable);
		}
	}

	Runnable tickRunnable = new CountupTicker(this);

}
