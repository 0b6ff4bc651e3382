package com.bribetix.scene.frame.grid.widget;

import android.os.Message;

/**
 * Redraws the count-up text of its owner on MSG_WHAT_REFRESH.
 */
public class CountupHandler extends WeakOwnerHandler {

	public final static int MSG_WHAT_REFRESH = 0x30000;

	public CountupHandler(Object owner) {
		super(owner);
	}

	@Override
	protected void onHandleMessage(Object ownerRef, Message msg) {
		// Skipped once the view has been collected.
		if (msg.what == MSG_WHAT_REFRESH && ownerRef != null) {
			((LockPluginCountupView) ownerRef).refreshText();
		}
	}
}
