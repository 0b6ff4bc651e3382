/*
 * Shows up to three notification previews as fixed rows, each a MessageItemView sized to screen
 * width and a dimension-based height. Callers hand over a list with setMessages and then call
 * refreshMessages, which fills rows from the first item onward and hides the rest. One open/close
 * listener is shared by all rows. Touch interception stops multi-touch, and stops touches while
 * any row is locked after a swipe.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.lockscreen.MessageItemView;
import com.bribetix.scene.frame.grid.lockscreen.OnMessageOpenOrCloseListener;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

/**
 * 包括3条预览通知
 *
 */
public class MessageGroupView extends LinearLayout {

    private MessageItemView firstMessage;
    private MessageItemView secondMessage;
    private MessageItemView thirdMessage;
    /**
     * Raw list whose items are cast to LockItem when shown. refreshMessages dereferences it, so
     * setMessages must be called first, and only its first three items are ever displayed.
     */
    private ArrayList messages;
    private int itemHeight;
    private int messageCount;
    private ScreenInfo screenInfo;

    public MessageGroupView(Context context) {
        this(context, null);
    }

    public MessageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are found and sized during construction, so the setters below can rely on them
        // existing.
        initChildren(context);
    }

    public void setMessages(ArrayList messages) {
        this.messages = messages;
    }

    /**
     * 初始化 预览通知布局
     */
    private void initChildren(Context context) {
        // Attaching to this layout makes the inflated rows its children, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.child_app_message, this, true);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.message_item_height);
        screenInfo = ScreenInfo.getInstance();
        // One params object is shared by all three rows: full screen width from ScreenInfo and
        // height from the item dimension.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenInfo.screenWidth, itemHeight);

        firstMessage = (MessageItemView) findViewById(R.id.first_message_layout);
        firstMessage.setLayoutParams(lp);

        secondMessage = (MessageItemView) findViewById(R.id.second_message_layout);
        secondMessage.setLayoutParams(lp);
        // Only the second and third rows get setupFollowingItem.
        secondMessage.setupFollowingItem();

        thirdMessage = (MessageItemView) findViewById(R.id.third_message_layout);
        thirdMessage.setLayoutParams(lp);
        thirdMessage.setupFollowingItem();

        firstMessage.setClickable(true);
        secondMessage.setClickable(true);
        thirdMessage.setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /* 阻止多点触摸操作与非滑动态下的已展开条目展开第二个条目等复合操作 */
        if (event.getPointerCount() > 1 || firstMessage.isClickLocked() || secondMessage.isClickLocked() || thirdMessage.isClickLocked()) {
            // Intercepting hands the gesture to this layout instead of the rows. A row stays
            // locked from an open or close settle until its clicks are re-enabled, so no row gets
            // touches in that window.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 设置开启或关闭条目的回调
     */
    public void setOnMessageOpenOrClose(OnMessageOpenOrCloseListener onMessageOpenOrClose) {
        firstMessage.setOnMessageOpenOrClose(onMessageOpenOrClose);
        secondMessage.setOnMessageOpenOrClose(onMessageOpenOrClose);
        thirdMessage.setOnMessageOpenOrClose(onMessageOpenOrClose);
    }

    /**
     * 检查是否有正在滑动的条目
     */
    public boolean hasOpenItem() {
        // Checks the drag flag only. It is true while some row is being dragged, and false once a
        // released row is animating or open.
        return firstMessage.isSwiping()
                || secondMessage.isSwiping()
                || thirdMessage.isSwiping();
    }

    /**
     * 刷新条目
     */
    public void refreshMessages() {
        messageCount = messages.size();
        // Unused rows become INVISIBLE rather than GONE, so they keep their space. For example,
        // two items fill rows one and two and hide row three, while five items show only the first
        // three.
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

    /**
     * 显示第一条通知
     */
    public void setMessageFirst(LockItem message) {
        firstMessage.setMessage(message);
        firstMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示第二条通知
     */
    public void setMessageSecond(LockItem message) {
        secondMessage.setMessage(message);
        secondMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示第三条通知
     */
    public void setMessageThird(LockItem message) {
        thirdMessage.setMessage(message);
        thirdMessage.setVisibility(View.VISIBLE);
    }
}
