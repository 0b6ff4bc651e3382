package com.bribetix.scene.frame.grid.util;

import android.content.Context;
import android.graphics.Path;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The outlines keypad cells are clipped to, read once from a text asset. Each line that is not
 * empty and does not start with '#' is one closed polygon: points "x,y" in the unit square,
 * separated by spaces. A line with a bad number or under three points is skipped.
 */
public class ShapePathLoader {
	private final String assetPath;
	private ArrayList<float[]> shapes;

	public ShapePathLoader(String assetPath) {
		this.assetPath = assetPath;
	}

	/** Shape index (the first one when out of range) scaled to width by height; the whole cell when there is none. */
	public Path loadPath(Context context, int index, int width, int height) {
		ArrayList<float[]> all = getShapes(context);
		Path path = new Path();
		if (all.isEmpty()) {
			path.addRect(0, 0, width, height, Path.Direction.CW);
			return path;
		}
		float[] points = all.get(index >= 0 && index < all.size() ? index : 0);
		path.moveTo(points[0] * width, points[1] * height);
		for (int i = 2; i < points.length; i += 2) {
			path.lineTo(points[i] * width, points[i + 1] * height);
		}
		path.close();
		return path;
	}

	private synchronized ArrayList<float[]> getShapes(Context context) {
		if (shapes == null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath), "UTF-8"))) {
				shapes = parse(reader);
			} catch (IOException e) {
				shapes = new ArrayList<float[]>();
			}
		}
		return shapes;
	}

	static ArrayList<float[]> parse(BufferedReader reader) throws IOException {
		ArrayList<float[]> result = new ArrayList<float[]>();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] pairs = line.split("\\s+");
			if (pairs.length < 3) {
				continue;
			}
			float[] points = new float[pairs.length * 2];
			try {
				for (int i = 0; i < pairs.length; i++) {
					String[] xy = pairs[i].split(",");
					points[2 * i] = Float.parseFloat(xy[0]);
					points[2 * i + 1] = Float.parseFloat(xy[1]);
				}
			} catch (RuntimeException e) {
				continue;
			}
			result.add(points);
		}
		return result;
	}
}
