/*
 * Checks that AlbumArtLoader.load hands back the very fallback bitmap it was given, compared by
 * identity, when the album ids asked for have no art in the test environment.
 */
package com.bribetix.scene.frame.grid.util;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void albumWithoutArtGivesTheFallback() {
		Bitmap fallback = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertSame(fallback, AlbumArtLoader.load(context, 0, fallback));
		// Both id 0 and an ordinary id must give the same object, so neither case makes a new
		// bitmap.
		assertSame(fallback, AlbumArtLoader.load(context, 12, fallback));
	}
}
