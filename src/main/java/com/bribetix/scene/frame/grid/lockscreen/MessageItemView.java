package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.widget.SlidingItemView;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.Date;

/**
 * One message row. Swiping the detail right opens the message, swiping it left removes it; the
 * listener hears about either once the row has settled.
 */
public class MessageItemView extends SlidingItemView {
	private OnMessageOpenOrCloseListener openOrCloseListener;
	private LockItem message;
	private ImageView iconView;
	private TextView titleView;
	private TextView summaryView;
	private TextView timeView;

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		iconView = (ImageView) findViewById(R.id.message_item_icon);
		titleView = (TextView) findViewById(R.id.message_item_title);
		summaryView = (TextView) findViewById(R.id.message_item_summary);
		timeView = (TextView) findViewById(R.id.message_item_time);
	}

	/**
	 * Rows after the first show a divider line above them.
	 */
	public void setupFollowingItem() {
		findViewById(R.id.message_item_divider).setVisibility(View.VISIBLE);
	}

	public void setOnMessageOpenOrClose(OnMessageOpenOrCloseListener listener) {
		openOrCloseListener = listener;
	}

	public void setMessage(LockItem msg) {
		message = msg;
		iconView.setImageDrawable(msg.icon);
		titleView.setText(msg.title);
		summaryView.setText(msg.summary);
		timeView.setText(DateFormat.getTimeFormat(getContext()).format(new Date(msg.time)));
	}

	@Override
	public void onSwipeFinished(boolean open) {
		if (openOrCloseListener == null || message == null) {
			return;
		}
		if (open) {
			openOrCloseListener.onMessageOpen(message);
		} else {
			openOrCloseListener.onMessageClose(message);
		}
	}
}
