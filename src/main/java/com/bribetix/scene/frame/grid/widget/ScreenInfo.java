package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bribetix.scene.frame.grid.LockerApplication;

/**
 * Display sizes read once from the application context. screenWidth/screenHeight are the app
 * area, width/height the whole display (the wallpaper crop size). The picture grid has three
 * cells of two units in a row, so unitSize is a ninth of the width and patternSize six units.
 */
public class ScreenInfo {
	private static ScreenInfo instance;

	public int screenWidth;
	public int screenHeight;
	public int width;
	public int height;
	public float density;
	public int unitSize;
	public int patternSize;

	private ScreenInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		DisplayMetrics real = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRealMetrics(real);
		width = real.widthPixels;
		height = real.heightPixels;
		unitSize = width / 9;
		patternSize = unitSize * 6;
	}

	public static synchronized ScreenInfo getInstance() {
		if (instance == null) {
			instance = new ScreenInfo(LockerApplication.getInstance());
		}
		return instance;
	}
}
