/*
 * Sets each placed home-screen widget to open MainActivity when its widget_locker view is tapped.
 */
package com.bribetix.scene.frame.grid.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bribetix.scene.frame.grid.activity.MainActivity;
import com.bribetix.scene.frame.lovephotobt.R;

public class LockerWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			Intent intent = new Intent(context, MainActivity.class);
			// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
			// removes activities above an existing MainActivity in its task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Request code 0 with an identical intent yields the same PendingIntent for every
			// widget id, so all widgets share one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);

			// 获取AppWidget对应的视图
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_locker_view);

			// 设置点击事件
			views.setOnClickPendingIntent(R.id.widget_locker, pendingIntent);

			// 刷新AppWidget视图
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
