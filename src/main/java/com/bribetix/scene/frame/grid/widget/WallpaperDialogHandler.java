package com.bribetix.scene.frame.grid.widget;

import android.os.Message;

/**
 * MSG_WHAT_SLIDE has the same value as SlideHandler.MSG_WHAT_DISMISS. Each handler receives only
 * messages sent through itself.
 */
public class WallpaperDialogHandler extends WeakOwnerHandler{

	/**
     * Literals.
     */
	public final static int MSG_WHAT_SLIDE 						= 0x20000;

	public WallpaperDialogHandler(Object owner) {
		super(owner);
	}

	@Override
	protected void onHandleMessage(Object ownerRef, Message msg) {
		
		switch (msg.what) {
		case MSG_WHAT_SLIDE:{
				// ownerRef is null once the dialog has been collected; the message is then
				// dropped.
				if (ownerRef != null) ((WallpaperSetFinishedDialog) ownerRef).dismissOrSlide();
			}
			break;
		default:
			break;
		}
	}

}
