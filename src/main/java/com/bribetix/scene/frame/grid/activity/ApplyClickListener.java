/*
 * Forwards a click on the apply button to applySelection on the music selection screen, which
 * saves the play list and closes that screen.
 */
package com.bribetix.scene.frame.grid.activity;

import android.view.View;

class ApplyClickListener implements View.OnClickListener{

	final MusicSelectActivity activity;
	
	ApplyClickListener(MusicSelectActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.applySelection();
	}
}
