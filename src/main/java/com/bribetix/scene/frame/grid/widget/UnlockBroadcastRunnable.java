/*
 * Task that sends a broadcast with the action string ACTION_UNLOCK through the sliding layer's
 * context, with no target component set.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Intent;

class UnlockBroadcastRunnable implements Runnable{
    final SlidingLayer slidingLayer;

    UnlockBroadcastRunnable(SlidingLayer slidingLayer) {
        this.slidingLayer = slidingLayer;
    }

    @Override
    public void run() {
        this.slidingLayer.context.sendBroadcast(new Intent("ACTION_UNLOCK"));
    }
}
