package com.bribetix.scene.frame.grid.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.bribetix.scene.frame.grid.util.LockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFilesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void wallpaperPathIsTheNewestCropAndMissingBeforeAny() {
		assertFalse(new File(LockUtils.getWallpaperPath(context)).exists());
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		String older = WallpaperFiles.newFileName();
		String newer = WallpaperFiles.newFileName();
		// The newer one is written first, so only the name can tell them apart.
		assertTrue(LockUtils.writeBitmap(WallpaperFiles.getImagePath(context, newer), bitmap));
		assertTrue(LockUtils.writeBitmap(WallpaperFiles.getImagePath(context, older), bitmap));
		assertEquals(WallpaperFiles.getImagePath(context, newer), LockUtils.getWallpaperPath(context));
	}

	@Test
	public void previewIsTheCentreCutToTheAskedSize() {
		// 300x100: red | green | blue thirds; a square preview keeps only the green middle.
		Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(wide);
		canvas.drawColor(Color.RED);
		canvas.clipRect(100, 0, 300, 100);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(100, 0, 200, 100);
		canvas.drawColor(Color.GREEN);
		String name = WallpaperFiles.newFileName();
		String image = WallpaperFiles.getImagePath(context, name);
		String preview = WallpaperFiles.getPreviewPath(context, name);
		LockUtils.writeBitmap(image, wide);
		assertTrue(LockUtils.scaleImageFile(image, preview, 20, 20));
		Bitmap result = BitmapFactory.decodeFile(preview);
		assertEquals(20, result.getWidth());
		assertEquals(20, result.getHeight());
		for (int x : new int[] { 1, 10, 18 }) {
			int pixel = result.getPixel(x, 10);
			assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
		}
		assertFalse(LockUtils.scaleImageFile(image + ".missing", preview, 20, 20));
	}
}
