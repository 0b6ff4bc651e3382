// Stand-in for xUtils' image loader (com.lidroid.xutils.BitmapUtils). display() loads a file path
// or an "assets/..." path for real, at once on the calling thread, and sets it on the view: the
// bitmap of an ImageView, the background of any other view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapUtils {
	private final Context context;
	private Bitmap.Config config = Bitmap.Config.RGB_565;
	private int maxWidth;
	private int maxHeight;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	/** Images larger than this are decoded at a power-of-two fraction; 0 means no limit. */
	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return this;
	}

	public void display(View view, String uri) {
		if (view == null || uri == null) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(uri, options);
		options.inSampleSize = 1;
		while (maxWidth > 0 && maxHeight > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth
				&& options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		Bitmap bitmap = decode(uri, options);
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private Bitmap decode(String uri, BitmapFactory.Options options) {
		try (InputStream in = uri.startsWith("assets/") ? context.getAssets().open(uri.substring(7))
				: new FileInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		}
	}
}
