package com.bribetix.scene.frame.grid.analytics;

import android.content.Context;

import com.stats.agent.StatsAgent;

/**
 * Hands events to the stats agent as one name "CATEGORY/ACTION/LABEL", followed by "/value" or
 * "/CHANNEL" when given.
 */
public class Analytics {
	private static Analytics instance;
	private final Context context;

	private Analytics(Context context) {
		this.context = context;
	}

	public static synchronized Analytics getInstance(Context context) {
		if (instance == null) {
			instance = new Analytics(context.getApplicationContext());
		}
		return instance;
	}

	public void logEvent(String category, String action, String label, Long value) {
		StatsAgent.onEvent(context, eventName(category, action, label, value));
	}

	public void trackEvent(String category, String action, String label, ShareChannel channel) {
		StatsAgent.onEvent(context, eventName(category, action, label, channel));
	}

	/**
	 * A click on the app of an update notice, by its APPID.
	 */
	public static void logAppClick(Context context, String appId) {
		StatsAgent.onEvent(context, eventName("APP_CLICK", "APPID", appId, null));
	}

	private static String eventName(String category, String action, String label, Object extra) {
		String name = category + "/" + action + "/" + label;
		return extra == null ? name : name + "/" + extra;
	}
}
