/*
 * Keeps a newest-first list of lock-screen message items and splits it across two paged
 * MessageGroupView pages, with the first three items on page one and the rest on page two.
 * addMessage and removeMessage update allMessages and the uuid map, and then refreshPages refills
 * both page lists. notifyCountChanged then reports the count and the visible height to the
 * PagerCallback. The page views call back here when an item is opened, which sends a package-local
 * broadcast, or closed, which removes it.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.lockscreen.OnMessageOpenOrCloseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class MessageWorkSpace extends PagedView implements OnMessageOpenOrCloseListener {

    private PagerCallback messageChangedListener;
    private MessageGroupView pageOneView;
    private MessageGroupView pageTwoView;
    /**
     * These lists are handed to the page views in initViews, and refreshPages clears and refills
     * them in place rather than replacing them.
     */
    private ArrayList pageOneMessages;
    private ArrayList pageTwoMessages;
    private ArrayList allMessages;
    /**
     * Maps each uuid to its stored copy, so addMessage can find and drop an earlier entry with the
     * same uuid.
     */
    private HashMap messageMap = new HashMap();

    public MessageWorkSpace(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        allMessages = new ArrayList();
        pageOneMessages = new ArrayList();
        pageTwoMessages = new ArrayList();

        // Page one is added first, so it is page index 0 and page two is index 1;
        // onInterceptTouchEvent and getCurPageHeight test these indices.
        pageOneView = new MessageGroupView(context);
        pageOneView.setMessages(pageOneMessages);
        pageOneView.refreshMessages();
        addView(pageOneView);

        pageTwoView = new MessageGroupView(context);
        pageTwoView.setMessages(pageTwoMessages);
        pageTwoView.refreshMessages();
        addView(pageTwoView);

        pageOneView.setOnMessageOpenOrClose(this);
        pageTwoView.setOnMessageOpenOrClose(this);

    }

    public void setOnMessageChangedListener(PagerCallback callback) {
        messageChangedListener = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        boolean result = false;
        // While the current page has an open item the pager does not intercept, so the gesture
        // reaches that item instead of flipping pages.
        if (currentPage == 0) {
            if (!pageOneView.hasOpenItem()) {
                result = super.onInterceptTouchEvent(motionEvent);
            }
        } else if (currentPage == 1) {
            if (!pageTwoView.hasOpenItem()) {
                result = super.onInterceptTouchEvent(motionEvent);
            }
        } else {
            result = super.onInterceptTouchEvent(motionEvent);
        }

        return result;
    }

    /**
     * The newest message goes first. A copy is kept, since callers reuse their item objects; a
     * message with a known uuid replaces the old one.
     */
    public synchronized void addMessage(LockItem item) {
        LockItem message = new LockItem();
        message.copyFrom(item);
        // An item without a uuid gets a random one, so it is treated as a new message rather than
        // a replacement.
        if (message.uuid == null) {
            message.uuid = UUID.randomUUID().toString();
        }
        if (messageMap.containsKey(message.uuid)) {
            // Removes the instance stored in the map, so the replaced message does not appear
            // twice after the insert at index 0.
            allMessages.remove(messageMap.get(message.uuid));
        }
        allMessages.add(0, message);
        messageMap.put(message.uuid, message);
        refreshPages();
        notifyCountChanged();
    }

    private synchronized void removeMessage(LockItem item) {
        if (messageMap.containsKey(item.uuid)) {
            for (int i = 0; i < allMessages.size(); i++) {
                // Matches by uuid string, so any item carrying the uuid of a stored message
                // removes that message.
                if (((LockItem) this.allMessages.get(i)).uuid.equals(item.uuid)) {
                    this.allMessages.remove(i);
                    this.messageMap.remove(item.uuid);
                    refreshPages();
                    notifyCountChanged();
                }
            }
        }
    }

    private void refreshPages() {
        pageOneMessages.clear();
        pageTwoMessages.clear();

        // The first page shows up to three messages, the rest go to the second page
        if (allMessages.size() > 3) {
            pageCount = 2;
            copyRange(allMessages, pageOneMessages, 0, 3);
            copyRange(allMessages, pageTwoMessages, 3, allMessages.size());
        } else if (allMessages.size() > 0) {
            pageCount = 1;
            copyRange(allMessages, pageOneMessages, 0, allMessages.size());
            if (currentPage == 1) {
                snapToPage(0);
            }
        }

        pageOneView.refreshMessages();
        pageTwoView.refreshMessages();
    }

    /**
     * Appends source elements from start up to but not including end, so end must not exceed the
     * source size.
     */
    public void copyRange(ArrayList source, ArrayList dest, int start, int end) {
        for (int i = start; i < end; i++) {
            dest.add(source.get(i));
        }
    }

    private void broadcastItemClick(LockItem lockItem) {
        // The number extra holds the summary when the action is the phone package, but types 3 and
        // 4 override it with fixed marker strings.
        String number = "";
        if ("com.android.phone".equals(lockItem.action))
            number = lockItem.summary;
        if (lockItem.type == 3)
            number = "SELECT_RECOMMEND_SOLO_ADS";
        else if (lockItem.type == 4)
            number = "SELECT_RECOMMEND_ADS";
        Intent i = new Intent("ACTION_MESSAGE_ITEM_CILICK");
        i.putExtra("EXTRA_PKGNAME", lockItem.action);
        i.putExtra("EXTRA_NUMBER", number);
        // Setting the package limits delivery of the broadcast to receivers in this app.
        i.setPackage(context.getPackageName());
        context.sendBroadcast(i);
    }

    private void notifyCountChanged() {
        if (messageChangedListener != null) {
            // Sends the total message count together with the pixel height taken by the current
            // page's messages.
            messageChangedListener.onPageChanged(allMessages.size(), this.getCurPageHeight());
        }
    }

    @Override
    public void onMessageOpen(LockItem item) {
        broadcastItemClick(item);
    }

    @Override
    public void onMessageClose(LockItem item) {
        removeMessage(item);
    }

    @Override
    public void onPageChanged(int page) {
        if (messageChangedListener != null) {
            messageChangedListener.onPageSelected(getCurPageHeight());
        }
    }

    private int getCurPageHeight() {
        int result = 0;
        if (currentPage == 0) {
            result = pageOneMessages.size();
        } else {
            result = pageTwoMessages.size();
        }

        // Each message takes a third of the page height
        return result * (pageHeight / 3);
    }
}
