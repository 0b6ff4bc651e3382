package com.bribetix.scene.frame.grid.widget;

import android.os.Message;

/**
 * Same pattern as WallpaperDialogHandler, but the owner is an AdPopupDialog.
 */
public class SlideHandler extends WeakOwnerHandler{

	/**
     * Literals.
     */	
	public final static int MSG_WHAT_DISMISS 						= 0x20000;

	public SlideHandler(Object owner) {
		super(owner);
	}

	@Override
	protected void onHandleMessage(Object ownerRef, Message msg) {
		
		switch (msg.what) {
		case MSG_WHAT_DISMISS:{
				// The message is skipped once the dialog has been collected.
				if (ownerRef != null) ((AdPopupDialog) ownerRef).dismissOrSlide();
			}
			break;
		default:
			break;
		}
	}

}
