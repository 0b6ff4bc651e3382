package com.bribetix.scene.frame.grid.widget;

/**
 * 滑动条目位置进度的回调
 */
public interface ProgressListener {

    /**
     * @param progress 进度值
     */
    void onProgress(float progress);
}
