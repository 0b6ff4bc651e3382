package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Copies the feedback WeChat id to the clipboard.
 */
class CopyWechatListener implements View.OnClickListener {

	private final Activity activity;

	CopyWechatListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("wechat", activity.getString(R.string.wechat_id)));
		Toast.makeText(activity, R.string.wechat_id_copied, Toast.LENGTH_SHORT).show();
	}
}
