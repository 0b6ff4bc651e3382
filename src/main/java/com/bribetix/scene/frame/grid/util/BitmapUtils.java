package com.bribetix.scene.frame.grid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * Decoded images kept by file path, each decoded at most at screen size. A kept bitmap that was
 * recycled is decoded again on the next call.
 */
public class BitmapUtils {
	private static BitmapUtils instance;

	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final int maxWidth;
	private final int maxHeight;

	public static synchronized BitmapUtils getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapUtils(context.getApplicationContext());
		}
		return instance;
	}

	private BitmapUtils(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		maxWidth = Math.max(1, metrics.widthPixels);
		maxHeight = Math.max(1, metrics.heightPixels);
	}

	/** The image at path; null when the file can't be decoded. */
	public synchronized Bitmap getBitmap(String path) {
		Bitmap bitmap = bitmaps.get(path);
		if (bitmap == null || bitmap.isRecycled()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / maxWidth, options.outHeight / maxHeight));
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				bitmaps.remove(path);
			} else {
				bitmaps.put(path, bitmap);
			}
		}
		return bitmap;
	}

	/** Keeps bitmap for path; null forgets the kept one without recycling it. */
	public synchronized void put(String path, Bitmap bitmap) {
		if (bitmap == null) {
			bitmaps.remove(path);
		} else {
			bitmaps.put(path, bitmap);
		}
	}

	/**
	 * A new width by height bitmap filled by source, scaled to cover it and centred (the edges
	 * that stick out are cut). Without a source the cell is plain translucent white.
	 */
	public static Bitmap resize(Bitmap source, int width, int height) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		if (source == null || source.isRecycled()) {
			canvas.drawColor(0x66ffffff);
			return result;
		}
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		int cropWidth = Math.round(width / scale);
		int cropHeight = Math.round(height / scale);
		int left = (source.getWidth() - cropWidth) / 2;
		int top = (source.getHeight() - cropHeight) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight),
				new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
		return result;
	}
}
