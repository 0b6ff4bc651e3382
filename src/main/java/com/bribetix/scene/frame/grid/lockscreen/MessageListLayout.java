/*
 * Shows a fixed preview of three message rows. It inflates three MessageItemView rows, each as
 * wide as the screen and as tall as message_item_height, and fills them from the first three
 * entries of a list given by setMessages. Rows beyond the list size become INVISIBLE. One
 * open/close listener is given to all three rows, and touch interception holds back the children
 * during multi-touch or while any row reports a click lock.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

public class MessageListLayout extends LinearLayout {

	private MessageItemView firstMessage;
	private MessageItemView secondMessage;
	private MessageItemView thirdMessage;
	/**
	 * Held by reference, so updateMessages reads whatever the list holds at the time it is called;
	 * its elements are cast to LockItem.
	 */
	private ArrayList messages;
	private int itemHeight;
	private int messageCount;
	private ScreenInfo screenInfo;

	public MessageListLayout(Context context) {
		this(context, null);
	}

	public MessageListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void setMessages(ArrayList list) {
		messages = list;
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.child_app_message, this, true);
		itemHeight = getResources().getDimensionPixelSize(R.dimen.message_item_height);
		screenInfo = ScreenInfo.getInstance();
		// A single LayoutParams instance is shared by all three rows, with width taken from
		// ScreenInfo's screen width.
		LayoutParams params = new LayoutParams(screenInfo.screenWidth, itemHeight);
		firstMessage = (MessageItemView) findViewById(R.id.first_message_layout);
		firstMessage.setLayoutParams(params);
		secondMessage = (MessageItemView) findViewById(R.id.second_message_layout);
		secondMessage.setLayoutParams(params);
		// Only the second and third rows are set up as following items; the first row is not.
		secondMessage.setupFollowingItem();
		thirdMessage = (MessageItemView) findViewById(R.id.third_message_layout);
		thirdMessage.setLayoutParams(params);
		thirdMessage.setupFollowingItem();
		firstMessage.setClickable(true);
		secondMessage.setClickable(true);
		thirdMessage.setClickable(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the touch stream for multi-touch or while any row is locked after a settle, so that
		// other children do not react meanwhile.
		if (ev.getPointerCount() > 1 || firstMessage.isClickLocked() || secondMessage.isClickLocked() || thirdMessage.isClickLocked()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnMessageOpenOrClose(OnMessageOpenOrCloseListener listener) {
		firstMessage.setOnMessageOpenOrClose(listener);
		secondMessage.setOnMessageOpenOrClose(listener);
		thirdMessage.setOnMessageOpenOrClose(listener);
	}

	/**
	 * A row counts as open while it is swiping, so this is true if any of the three is swiping.
	 */
	public boolean isAnyMessageOpen() {
		return firstMessage.isSwiping() || secondMessage.isSwiping() || thirdMessage.isSwiping();
	}

	/**
	 * setMessages must be called first. Unused rows are INVISIBLE rather than GONE, so they
	 * keep their space.
	 */
	public void updateMessages() {
		messageCount = messages.size();
		if (messageCount == 0) {
			firstMessage.setVisibility(View.INVISIBLE);
			secondMessage.setVisibility(View.INVISIBLE);
			thirdMessage.setVisibility(View.INVISIBLE);
		} else if (messageCount == 1) {
			setMessageFirst((LockItem) messages.get(0));
			secondMessage.setVisibility(View.INVISIBLE);
			thirdMessage.setVisibility(View.INVISIBLE);
		} else if (messageCount == 2) {
			setMessageFirst((LockItem) messages.get(0));
			setMessageSecond((LockItem) messages.get(1));
			thirdMessage.setVisibility(View.INVISIBLE);
		} else if (messageCount >= 3) {
			setMessageFirst((LockItem) messages.get(0));
			setMessageSecond((LockItem) messages.get(1));
			setMessageThird((LockItem) messages.get(2));
		}
	}

	public void setMessageFirst(LockItem msg) {
		firstMessage.setMessage(msg);
		firstMessage.setVisibility(View.VISIBLE);
	}

	public void setMessageSecond(LockItem msg) {
		secondMessage.setMessage(msg);
		secondMessage.setVisibility(View.VISIBLE);
	}

	public void setMessageThird(LockItem msg) {
		thirdMessage.setMessage(msg);
		thirdMessage.setVisibility(View.VISIBLE);
	}
}
