/*
 * Shows a styled label and the time left until a target moment. Both, and their shared colour, are
 * read from SettingsStore on every refresh, so a changed setting shows at the next redraw.
 * Attaching draws once. startUpdating posts a runnable that redraws and reposts itself every
 * second. The updating flag keeps it from being posted twice, and detaching stops it.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.StyledText;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.Calendar;

/**
 * Lock-screen plugin that shows a stored text and the time left until a stored moment (by default
 * the coming midnight), redrawn once a second between startUpdating and stopUpdating.
 */
public class LockPluginCountdownView extends RelativeLayout {
	private Context appContext;
	private ScreenInfo screenInfo;
	private SettingsStore settings;
	/**
	 * The handler is created without a looper argument, so it binds to the constructing thread and
	 * ticks run there.
	 */
	private Handler handler = new Handler();
	private boolean updating = false;
	private TextView countdownText;
	private TextView timeText;

	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			refreshText();
			handler.postDelayed(this, 1000L);
		}
	};

	public LockPluginCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		screenInfo = ScreenInfo.getInstance();
		settings = new SettingsStore(appContext);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		countdownText = (TextView) findViewById(R.id.lock_countdown_text);
		timeText = (TextView) findViewById(R.id.lock_countdown_time);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshText();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopUpdating();
	}

	public void refreshText() {
		int color = settings.getInt("PLUGIN_COUNT_DOWN_COLOR",
				appContext.getResources().getColor(R.color.plugin_count_up_color));
		String text = settings.getString("PLUGIN_COUNT_DOWN_TEXT",
				appContext.getString(R.string.count_down_text));
		countdownText.setText(StyledText.style(appContext, text, screenInfo.density * 30f, color));
		// The fallback target is tomorrow at 00:00:00.000 local time, and adding a day also rolls
		// over the month and year. At 22:30 that leaves 1 h 30 min, shown as 01:30:00.
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_YEAR, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// A moment already passed shows zero.
		long left = Math.max(0L, settings.getLong("PLUGIN_COUNT_DOWN_TIME",
				midnight.getTimeInMillis()) - System.currentTimeMillis());
		// Typeface style 0 draws the time in normal weight at 20 dp, while the label is bold at 30
		// dp.
		timeText.setText(StyledText.style(appContext, StyledText.formatDuration(appContext, left),
				screenInfo.density * 20f, color, 0));
	}

	public void startUpdating() {
		if (!updating) {
			// The flag is set before posting so a repeated call does nothing; the first tick runs
			// right away.
			updating = true;
			handler.post(tickRunnable);
		}
	}

	public void stopUpdating() {
		if (updating) {
			updating = false;
			handler.removeCallbacks(tickRunnable);
		}
	}
}
