package com.bribetix.scene.frame.grid.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.bribetix.scene.frame.lovephotobt.R;

import java.util.Locale;

/**
 * Text and time helpers of the lock screen plugins and the password delay window.
 */
public class StyledText {

	/**
	 * Bold text of the given pixel size and colour.
	 */
	public static CharSequence style(Context context, String text, float size, int color) {
		return style(context, text, size, color, Typeface.BOLD);
	}

	/**
	 * typefaceStyle is a Typeface style: 0 = normal, 1 = bold, 2 = italic.
	 */
	public static CharSequence style(Context context, String text, float size, int color,
			int typefaceStyle) {
		SpannableString span = new SpannableString(text);
		int end = span.length();
		span.setSpan(new AbsoluteSizeSpan((int) size), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(typefaceStyle), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * "hh:mm:ss", led by the day count once it reaches a day: 12 hours give "12:00:00", 26 hours
	 * and 5 seconds "1 d 02:00:05". A negative time counts as 0.
	 */
	public static String formatDuration(Context context, long millis) {
		long seconds = Math.max(0, millis) / 1000;
		long days = seconds / 86400;
		String clock = String.format(Locale.US, "%02d:%02d:%02d", (seconds / 3600) % 24,
				(seconds / 60) % 60, seconds % 60);
		if (days > 0) {
			return context.getString(R.string.duration_days, days, clock);
		}
		return clock;
	}

	/**
	 * True while less than delay ms have passed since unlockTime. A zero delay or unlock time
	 * (none stored) and an unlock time ahead of the clock are never within the window.
	 */
	public static boolean isWithinDelay(long unlockTime, long delay) {
		if (unlockTime <= 0 || delay <= 0) {
			return false;
		}
		long passed = System.currentTimeMillis() - unlockTime;
		return passed >= 0 && passed < delay;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
