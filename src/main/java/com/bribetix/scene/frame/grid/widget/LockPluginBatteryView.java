package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.receiver.NotificationInfo;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Battery line of the calendar plugin: the level in percent, marked while charging.
 */
public class LockPluginBatteryView extends TextView {

	public LockPluginBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBatteryInfo(NotificationInfo info) {
		setText(getContext().getString(info.charging ? R.string.battery_charging
				: R.string.battery_level, info.level));
	}
}
