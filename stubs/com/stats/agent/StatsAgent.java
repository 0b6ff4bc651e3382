// Stand-in for the stats agent SDK (com.stats.agent): events are only written to the log.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

	public static void onEvent(Context context, String name) {
		Log.i("StatsAgent", name);
	}
}
