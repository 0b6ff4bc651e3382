/*
 * Feedback screen built on the base activity. It shows its layout and gives each of its two
 * buttons, copy id and enter, its own click listener that holds this activity.
 */
package com.bribetix.scene.frame.grid.activity;

import android.os.Bundle;

import com.bribetix.scene.frame.lovephotobt.R;

public class WechatFeedbackActivity extends BaseActivity { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_feedback);
		// The listeners get this activity, so they can use it as their context.
		findViewById(R.id.copy_wechat_id).setOnClickListener(new CopyWechatListener(WechatFeedbackActivity.this));
		findViewById(R.id.enter_wechat).setOnClickListener(new EnterWechatListener(WechatFeedbackActivity.this));
	}
}
