package com.bribetix.scene.frame.grid.widget;

/**
 * Asks for a redraw of the count-up text, then posts itself again one second later until
 * stopTicking removes it.
 */
class CountupTicker implements Runnable {
	final LockPluginCountupView countupView;

	CountupTicker(LockPluginCountupView view) {
		this.countupView = view;
	}

	@Override
	public void run() {
		countupView.handler.sendEmptyMessage(CountupHandler.MSG_WHAT_REFRESH);
		countupView.handler.postDelayed(this, 1000L);
	}
}
