package com.bribetix.scene.frame.grid.util;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * The slide text fonts (asset paths; index 0 is the default typeface) and colours (colour
 * resource ids) offered on the slide style screen.
 */
public class FontPaths {

	public static final String[] fontAssets = { "", "fonts/serif.ttf", "fonts/mono.ttf",
			"fonts/light.ttf" };

	public static final int[] colorResIds = { R.color.slide_color_white, R.color.slide_color_yellow,
			R.color.slide_color_orange, R.color.slide_color_red, R.color.slide_color_pink,
			R.color.slide_color_purple, R.color.slide_color_blue, R.color.slide_color_green };
}
