/*
 * When a message with MSG_WHAT_REBUILD arrives, calls rebuildMasks on the weakly held owner view.
 * It ignores any other message and does nothing without an owner.
 */
package com.bribetix.scene.frame.grid.widget;

import android.os.Message;

/**
 * Retries LockStyleGPictureShapeView.rebuildMasks on message 1. The view is held weakly.
 */
public class ShapeHandler extends WeakOwnerHandler {

	public final static int MSG_WHAT_REBUILD = 1;

	public ShapeHandler(Object owner) {
		super(owner);
	}

	@Override
	protected void onHandleMessage(Object ownerRef, Message msg) {
		if (msg.what == MSG_WHAT_REBUILD && ownerRef != null) {
			((LockStyleGPictureShapeView) ownerRef).rebuildMasks();
		}
	}

}
