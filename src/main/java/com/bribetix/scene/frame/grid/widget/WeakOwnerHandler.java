package com.bribetix.scene.frame.grid.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Keeps its owner through a WeakReference so queued messages do not pin it. Subclasses must accept
 * a null owner.
 */
public abstract class WeakOwnerHandler extends Handler {
    private WeakReference ownerRef;
    public WeakOwnerHandler(Object owner) {
        ownerRef = null;
        // A null owner is rejected with NullPointerException at construction.
        if (owner != null)
        {
            ownerRef = new WeakReference(owner);
            return;
        } else
        {
            throw new NullPointerException();
        }
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        onHandleMessage(ownerRef.get(), msg);
    }
    protected abstract void onHandleMessage(Object owner, Message msg);
}
