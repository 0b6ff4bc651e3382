package com.bribetix.scene.frame.grid.widget;

/**
 * 滑动条目状态回调
 */
public interface SwipeListener {

    /**
     * 条目开启时
     */
    void onOpened();

    /**
     * 条目关闭时
     */
    void onClosed();
}
