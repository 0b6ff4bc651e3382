/*
 * Tests CropBackgroundActivity's crop flow. Loading, rotating and saving finish later than the
 * click, so await polls a condition while idling the main looper, and the tests read the
 * activity's sourceBitmap and zoomView fields directly. The confirm path checks the rotated
 * image's frame, the files written under wallpaper/image and wallpaper/preview, and the path
 * LockUtils reports. The cancel path checks that no image was written.
 */
package com.bribetix.scene.frame.grid.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CropBackgroundActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 200 times, 20 ms apart (about 4 s), idling after each sleep so results
		// posted to the main thread run. A final call must then hold.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static String[] list(File dir) {
		String[] names = dir.list();
		// File.list returns null when the directory does not exist, so a missing folder counts as
		// empty.
		return names == null ? new String[0] : names;
	}

	@Test
	public void rotatedDefaultImageIsCroppedToTheScreenAndSavedWithAPreview() throws Exception {
		final CropBackgroundActivity activity = Robolectric.buildActivity(CropBackgroundActivity.class,
				new Intent(app, CropBackgroundActivity.class)).setup().get();
		// A positive scaledWidth shows the image has been loaded and scaled in the view.
		await(() -> activity.zoomView.scaledWidth > 0);
		final int width = activity.sourceBitmap.getWidth();
		final int height = activity.sourceBitmap.getHeight();

		activity.findViewById(R.id.right_rotate).performClick();
		// Rotating right swaps width and height, so the wait ends when the new width equals the
		// old height.
		await(() -> activity.sourceBitmap.getWidth() == height);
		assertEquals(width, activity.sourceBitmap.getHeight());
		// The frame has the screen's aspect and the image covers it.
		ScreenInfo screen = ScreenInfo.getInstance();
		// The frame's aspect must match the screen's within 0.02. The scaled image must be at
		// least as tall as the frame, allowing one pixel of rounding.
		assertEquals(screen.width / (float) screen.height,
				activity.zoomView.frameRect.width() / activity.zoomView.frameRect.height(), 0.02f);
		assertTrue(activity.zoomView.scaledHeight >= activity.zoomView.frameRect.height() - 1);

		activity.findViewById(R.id.positive_button).performClick();
		await(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		File images = new File(app.getFilesDir(), "wallpaper/image");
		File previews = new File(app.getFilesDir(), "wallpaper/preview");
		// Confirming leaves exactly one image and one preview, and the wallpaper path points at
		// that image.
		assertEquals(1, list(images).length);
		assertEquals(1, list(previews).length);
		File wallpaper = new File(LockUtils.getWallpaperPath(app));
		assertEquals(new File(images, list(images)[0]), wallpaper);
		Bitmap saved = BitmapFactory.decodeFile(wallpaper.getPath());
		assertNotNull(saved);
		assertEquals(screen.width, saved.getWidth());
		assertEquals(screen.height, saved.getHeight());
		Bitmap preview = BitmapFactory.decodeFile(new File(previews, list(previews)[0]).getPath());
		// The preview is a fifth of the screen width, using integer division. For example, a
		// 480-pixel screen gives 96.
		assertEquals(screen.width / 5, preview.getWidth());
	}

	@Test
	public void cancelSavesNothing() throws Exception {
		final CropBackgroundActivity activity = Robolectric.buildActivity(CropBackgroundActivity.class,
				new Intent(app, CropBackgroundActivity.class)).setup().get();
		activity.findViewById(R.id.cancel_button).performClick();
		await(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// Cancel leaves the image folder empty or absent.
		assertEquals(0, list(new File(app.getFilesDir(), "wallpaper/image")).length);
	}
}
