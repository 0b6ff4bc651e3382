package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Transparent activity kept behind the lock overlay so the system keyguard is dismissed while the
 * overlay shows.
 */
public class DismissActivity extends Activity {
	private static DismissActivity current;

	/**
	 * Starts the activity unless it is already up; toFront starts it again to bring it back on top.
	 */
	public static void show(Context context, boolean toFront) {
		if (current != null && !toFront) {
			return;
		}
		Intent intent = new Intent(context, DismissActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	public static void dismiss(Context context) {
		if (current != null) {
			current.finish();
			current = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}
}
