package com.bribetix.scene.frame.grid.wallpaper;

import android.content.Context;

import java.io.File;

/**
 * Where cropped wallpapers live: full images in files/wallpaper/image, fifth-size previews in
 * files/wallpaper/preview, both as NAME.jpg.
 */
public class WallpaperFiles {

	private static long lastStamp;

	public static void init(Context context) {
		imageDir(context).mkdirs();
		previewDir(context).mkdirs();
	}

	/**
	 * "wallpaper_" plus a millisecond stamp that grows with every call, so a later name always
	 * sorts after an earlier one.
	 */
	public static synchronized String newFileName() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		return "wallpaper_" + lastStamp;
	}

	public static String getImagePath(Context context, String fileName) {
		return new File(imageDir(context), fileName + ".jpg").getAbsolutePath();
	}

	public static String getPreviewPath(Context context, String fileName) {
		return new File(previewDir(context), fileName + ".jpg").getAbsolutePath();
	}

	private static File imageDir(Context context) {
		return new File(context.getFilesDir(), "wallpaper/image");
	}

	private static File previewDir(Context context) {
		return new File(context.getFilesDir(), "wallpaper/preview");
	}
}
