/*
 * Counts how many holders mark the bitmap in use, and recycles the bitmap when that count falls
 * back to zero. setInUse changes the count under the object's lock and then calls recycleIfUnused.
 * That method also needs paintCount at most zero and a bitmap that is present and not yet
 * recycled.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 具有回收图像功能的图像处理类
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int refCount;

	/**
	 * 是否曾被引用过
	 */
	private boolean hasReferenced;

	/**
	 * 表示页面上的Drawable引用数量
	 */
	private int paintCount;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * 通知提供Drawable对象的层进行控制，便于更新引用计数
	 */
	public void setInUse(boolean isInUse) {
		synchronized (this) {
			if (isInUse) {
				refCount++;
				hasReferenced = true;
			} else {
				refCount--;
			}
		}
		recycleIfUnused();
	}

	/**
	 * 不再被引用时回收图像
	 * @see #setInUse(boolean)
	 */
	private synchronized void recycleIfUnused() {
		// hasReferenced protects a drawable that was never marked in use. Calls true, true, false
		// leave 1; a second false reaches 0 and recycles. A lone false gives -1 with hasReferenced
		// still false, so nothing is recycled.
		if (paintCount <= 0 && refCount <= 0 && hasReferenced
				&& isBitmapValid()) {
			getBitmap().recycle();
		}
	}

	/**
	 * 判断Bitmap的有效性
	 * 
	 * @return 给定的Bitmap对象是否有效
	 */
	private synchronized boolean isBitmapValid() {
		final Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}
}
