package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens WeChat; when it is not installed nothing happens.
 */
class EnterWechatListener implements View.OnClickListener {

	private final Activity activity;

	EnterWechatListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		if (launch != null) {
			activity.startActivity(launch);
		}
	}
}
