package com.bribetix.scene.frame.grid.widget;

import android.view.View;

/**
 * Close icon handler. dismiss triggers onDismiss, which releases the ad loader.
 */
class DialogCloseClickListener implements View.OnClickListener {

		final WallpaperSetFinishedDialog dialog;
		
		DialogCloseClickListener(WallpaperSetFinishedDialog dialog) {
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
}
