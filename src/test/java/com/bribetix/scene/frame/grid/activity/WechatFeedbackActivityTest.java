/*
 * Tests WechatFeedbackActivity's two buttons. One copies the R.string.wechat_id text to the system
 * clipboard. The other starts the chat app's launcher activity only when the package manager can
 * resolve it.
 */
package com.bribetix.scene.frame.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WechatFeedbackActivityTest {

	@Test
	public void copyPutsTheWechatIdOnTheClipboard() {
		WechatFeedbackActivity screen = Robolectric.setupActivity(WechatFeedbackActivity.class);
		screen.findViewById(R.id.copy_wechat_id).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(screen.getString(R.string.wechat_id),
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void enterOpensWechatOnlyWhenInstalled() {
		WechatFeedbackActivity screen = Robolectric.setupActivity(WechatFeedbackActivity.class);
		screen.findViewById(R.id.enter_wechat).performClick();
		// While that package is absent, clicking starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());

		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		ShadowPackageManager pm = shadowOf(screen.getPackageManager());
		// Registers the chat app's launcher activity with a MAIN/LAUNCHER filter so it resolves.
		// The same click must then start exactly that component.
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
		screen.findViewById(R.id.enter_wechat).performClick();
		assertEquals(launcher, shadowOf(screen).getNextStartedActivity().getComponent());
	}
}
