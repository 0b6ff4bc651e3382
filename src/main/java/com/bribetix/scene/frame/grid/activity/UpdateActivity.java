/*
 * Short-lived screen with no title. It closes when a broadcast with the action
 * action.hide.dismissact arrives, reacts to touches on its window, and posts a finish task after
 * 4000 ms. When the intent carries a non-empty APPID extra, it logs an app click.
 */
package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.analytics.Analytics;

public class UpdateActivity extends Activity {

	private HideActionReceiver hideReceiver = null;
	
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window theWindow = this.getWindow();
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		// this activity.
		IntentFilter intentFilter = new IntentFilter("action.hide.dismissact");
		hideReceiver = new HideActionReceiver(this);
		registerReceiver(hideReceiver, intentFilter);
		theWindow.getDecorView().setOnTouchListener(new UpdateTouchListener(this));
		trackAppClick();
		// UpdateFinishTask runs 4000 ms later on this handler's thread.
		handler.postDelayed(new UpdateFinishTask(this), 4000);
	}

	private void trackAppClick() {
		Bundle extras = getIntent().getExtras();
		// An intent without extras, or with a null or empty APPID, logs nothing.
		if (extras != null) {
			String appId = extras.getString("APPID");
			if (!TextUtils.isEmpty(appId)) {
				Analytics.logAppClick(LockerApplication.getInstance(), appId);
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check keeps unregisterReceiver from running if the receiver was never made.
		if (hideReceiver != null) {
			unregisterReceiver(hideReceiver);
		}
	}
}
