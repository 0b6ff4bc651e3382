/*
 * Tests three LockUtils helpers under Robolectric. getPathFromUri gets a file URI, null, and a
 * content URI served by GalleryProvider, whose single row carries whatever DATA path the test puts
 * in its static field. When that path can't be read, the result must be a copy of the stream
 * registered with the shadow resolver. isTimePasscode is checked against the current time in both
 * clock settings, and blurBitmap against a half-black, half-white picture.
 */
package com.bribetix.scene.frame.grid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LockUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A gallery whose only row has the DATA path set in the test. */
	public static class GalleryProvider extends ContentProvider {
		/**
		 * Static so the test can change the row after Robolectric has built the provider; every
		 * query shares it, and while it is null the row holds a null value.
		 */
		static String data;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The columns are whatever projection the caller asks for, but each row has one value,
			// so MatrixCursor.addRow only accepts it when the projection has exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { data });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pathFromUriTakesFilePathsReadableDataOrACopy() throws Exception {
		// A file URI comes back as its plain path.
		assertEquals("/sdcard/a.jpg", LockUtils.getPathFromUri(context.getContentResolver(), Uri.parse("file:///sdcard/a.jpg")));
		assertNull(LockUtils.getPathFromUri(context.getContentResolver(), null));

		// Registers the provider under the authority gallery.test, which the content URI below
		// points at.
		Robolectric.setupContentProvider(GalleryProvider.class, "gallery.test");
		Uri uri = Uri.parse("content://gallery.test/images/7");
		File picture = new File(context.getFilesDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// The row now names a real three-byte file in the app's files directory, so that path is
		// expected back unchanged.
		GalleryProvider.data = picture.getAbsolutePath();
		assertEquals(picture.getAbsolutePath(), LockUtils.getPathFromUri(context.getContentResolver(), uri));

		// A DATA path the app may not read (or none) falls back to a copy of the content.
		GalleryProvider.data = "/storage/emulated/0/DCIM/not_readable.jpg";
		// The four-byte stream lets the copy be told apart from the three-byte file above.
		shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 9, 8, 7, 6 }));
		String copy = LockUtils.getPathFromUri(context.getContentResolver(), uri);
		// The copy must hold all four bytes, starting with 9, which shows it came from the
		// registered stream.
		assertEquals(4, Files.readAllBytes(new File(copy).toPath()).length);
		assertEquals(9, Files.readAllBytes(new File(copy).toPath())[0]);
	}

	@Test
	public void timePasscodeIsTheCurrentTimeAsHourAndMinuteDigits() {
		// Each clock setting is paired with its own pattern: HH gives hours 00 to 23, hh gives 01
		// to 12.
		for (String format : new String[] { "24", "12" }) {
			Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, format);
			String pattern = "24".equals(format) ? "HHmm" : "hhmm";
			// Tried twice: a minute that turns during the first try cannot turn again in the second.
			boolean first = LockUtils.isTimePasscode(context, new SimpleDateFormat(pattern, Locale.US).format(new Date()));
			boolean second = LockUtils.isTimePasscode(context, new SimpleDateFormat(pattern, Locale.US).format(new Date()));
			assertTrue(first || second);
			// No hour reads 99 in either format.
			assertFalse(LockUtils.isTimePasscode(context, "9959"));
		}
	}

	@Test
	public void blurKeepsTheSizeAndSoftensAnEdge() {
		// 160 by 120 pixels, black on the left and white from x = 80, so the hard edge sits at the
		// middle column.
		Bitmap source = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(source);
		canvas.drawColor(Color.BLACK);
		// The clip limits the white fill to the right half.
		canvas.clipRect(80, 0, 160, 120);
		canvas.drawColor(Color.WHITE);
		Bitmap blurred = LockUtils.blurBitmap(context, source);
		assertEquals(160, blurred.getWidth());
		assertEquals(120, blurred.getHeight());
		// At the edge column the red channel must fall between 40 and 215, neither black nor
		// white, which shows the blur mixed both sides.
		int edge = Color.red(blurred.getPixel(80, 60));
		assertTrue("edge " + edge, edge > 40 && edge < 215);
		// Columns 2 and 157 lie 78 pixels from the edge and must stay near their original colours,
		// so the blur reaches well under half the width.
		assertTrue(Color.red(blurred.getPixel(2, 60)) < 40);
		assertTrue(Color.red(blurred.getPixel(157, 60)) > 215);
		// The source bitmap must still be usable after blurring.
		assertFalse(source.isRecycled());
		// A null source gives null rather than an exception.
		assertNull(LockUtils.blurBitmap(context, null));
	}
}
