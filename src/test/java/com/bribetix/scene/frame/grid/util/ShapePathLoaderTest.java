/*
 * Tests ShapePathLoader. parse turns each usable line of x,y pairs into one flat float array, and
 * loadPath must stretch the chosen polygon to the cell size it is given, falling back to the first
 * shape for an index it has no shape for.
 */
package com.bribetix.scene.frame.grid.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShapePathLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachGoodLineIsOnePolygonAndTheRestIsSkipped() throws Exception {
		// Line by line: a comment, a blank, a triangle, a two-point line, a line with a bad
		// number, and a padded four-point shape. Only the triangle and the padded shape survive,
		// so a line needs at least three points.
		String text = "# comment\n\n0,0 1,0 1,1\n0,0 1,1\n0,0 x,1 1,1\n  0.5,0 1,0.5 0.5,1 0,0.5  \n";
		ArrayList<float[]> shapes = ShapePathLoader.parse(new BufferedReader(new StringReader(text)));
		assertEquals(2, shapes.size());
		assertArrayEquals(new float[] { 0, 0, 1, 0, 1, 1 }, shapes.get(0), 0f);
		assertArrayEquals(new float[] { 0.5f, 0, 1, 0.5f, 0.5f, 1, 0, 0.5f }, shapes.get(1), 0f);
	}

	private RectF bounds(Path path) {
		RectF rect = new RectF();
		path.computeBounds(rect, true);
		return rect;
	}

	@Test
	public void assetShapesFillTheCellAndAnUnknownIndexGivesTheFirst() {
		// Bounds are compared within 1 pixel, since the scaled outline may not land exactly on the
		// cell edges.
		ShapePathLoader loader = new ShapePathLoader("path/shape_path.txt");
		RectF first = bounds(loader.loadPath(context, 0, 200, 100));
		assertEquals(0f, first.left, 1f);
		assertEquals(0f, first.top, 1f);
		assertEquals(200f, first.right, 1f);
		assertEquals(100f, first.bottom, 1f);
		// Index 99 must give exactly the same bounds as shape 0.
		assertEquals(first, bounds(loader.loadPath(context, 99, 200, 100)));
		RectF diamond = bounds(loader.loadPath(context, 5, 50, 50));
		// Shape 5, drawn in a 50 by 50 cell, must span it exactly.
		assertEquals(new RectF(0, 0, 50, 50), diamond);
	}
}
