/*
 * Tests that LockUtils.getWallpaperPath names the crop whose generated name is newest, not the
 * file written last, and that before any crop is saved the path it gives names no file.
 */
package com.bribetix.scene.frame.grid.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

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
		// Made back to back, so newFileName must give the second call a name that counts as newer.
		String newer = WallpaperFiles.newFileName();
		// The newer one is written first, so only the name can tell them apart.
		assertTrue(LockUtils.writeBitmap(WallpaperFiles.getImagePath(context, newer), bitmap));
		assertTrue(LockUtils.writeBitmap(WallpaperFiles.getImagePath(context, older), bitmap));
		// The newer name wins even though its file was written first.
		assertEquals(WallpaperFiles.getImagePath(context, newer), LockUtils.getWallpaperPath(context));
	}
}
