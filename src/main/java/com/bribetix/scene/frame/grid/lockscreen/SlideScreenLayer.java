package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.receiver.NotificationInfo;
import com.bribetix.scene.frame.grid.widget.PagerCallback;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * The slide screen (root of child_slide_view). It follows its message area: the touch band kept
 * for the messages grows with the rows of the shown message page.
 */
public class SlideScreenLayer extends LockScreenLayer implements PagerCallback {
	private Workspace workspace;

	public SlideScreenLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnMessageChangeListener(this);
	}

	@Override
	public void setWorkSpace(Workspace workspace) {
		super.setWorkSpace(workspace);
		this.workspace = workspace;
	}

	@Override
	void updateMessageState(boolean hasMessage) {
		findViewById(R.id.message_layout).setVisibility(hasMessage ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The layer comes back open, with its hint, counters and camera shortcut running.
	 */
	@Override
	public void onShow() {
		scrollTo(0, 0);
		setCameraVisible(true, true);
		startAnimations();
	}

	@Override
	public void onReset() {
		stopAnimations();
		scrollTo(0, 0);
	}

	@Override
	public void onMessageEvent(LockItem item) {
		addMessage(item);
	}

	@Override
	public void onBatteryEvent(NotificationInfo info) {
		updateBattery(info);
	}

	@Override
	public void update(boolean requestFocus, boolean restart) {
		if (requestFocus) {
			requestFocus();
		}
		if (restart) {
			stopAnimations();
			startAnimations();
		}
	}

	@Override
	public void onPageSelected(int pageHeight) {
		setMessageHeight(pageHeight);
	}

	@Override
	public void onPageChanged(int count, int pageHeight) {
		setHasMessage(count > 0);
		setMessageHeight(pageHeight);
	}

	private void setMessageHeight(int height) {
		setMessageHight(height);
		if (workspace != null) {
			workspace.setMessageHeight(height);
		}
	}
}
