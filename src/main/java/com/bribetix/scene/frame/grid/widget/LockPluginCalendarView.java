package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.lovephotobt.R;

import java.util.Date;

/**
 * Calendar plugin: the time, the date with the weekday and the battery line.
 */
public class LockPluginCalendarView extends LinearLayout {
	private TextView timeText;
	private TextView dateText;

	public LockPluginCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeText = (TextView) findViewById(R.id.plugin_calendar_time);
		dateText = (TextView) findViewById(R.id.plugin_calendar_text);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateTime(null);
	}

	/**
	 * Shows the given time text, or the current time when it is empty, and refreshes the date.
	 */
	public void updateTime(String time) {
		long now = System.currentTimeMillis();
		if (TextUtils.isEmpty(time)) {
			time = DateFormat.getTimeFormat(getContext()).format(new Date(now));
		}
		timeText.setText(time);
		dateText.setText(DateFormat.format("EEEE, MMM d", now));
	}
}
