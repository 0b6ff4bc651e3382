package com.bribetix.scene.frame.grid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import com.bribetix.scene.frame.grid.activity.MusicSelectActivityTest;
import com.bribetix.scene.frame.grid.cache.MusicEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private Uri insert(String title, int isMusic) {
		ContentValues values = new ContentValues();
		values.put(Media.TITLE, title);
		values.put(Media.ARTIST, title + " artist");
		values.put(Media.DISPLAY_NAME, title + ".mp3");
		values.put(Media.DURATION, 1000L * title.length());
		values.put(Media.DATA, "/music/" + title + ".mp3");
		values.put(Media.ALBUM_ID, 40 + title.length());
		values.put(Media.IS_MUSIC, isMusic);
		return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void musicTracksBecomeEntriesByTitleAndRingtonesStayOut() {
		Robolectric.setupContentProvider(MusicSelectActivityTest.MediaProvider.class, "media");
		long zeta = ContentUris.parseId(insert("Zeta", 1));
		insert("Ringing", 0);
		long alpha = ContentUris.parseId(insert("Alpha", 1));
		ArrayList list = new ArrayList();
		list.add(new MusicEntry());

		AlbumArtLoader.loadMusicList(context, list);

		assertEquals(2, list.size());
		MusicEntry first = (MusicEntry) list.get(0);
		assertEquals("Alpha", first.title);
		assertEquals(alpha, first.musicId);
		assertEquals(alpha, first.id);
		assertEquals("Alpha artist", first.artist);
		assertEquals("Alpha.mp3", first.displayName);
		assertEquals(5000L, first.duration);
		assertEquals("/music/Alpha.mp3", first.data);
		assertEquals(45L, first.albumId);
		assertEquals(zeta, ((MusicEntry) list.get(1)).musicId);
	}

	@Test
	public void albumWithoutArtGivesTheFallback() {
		Bitmap fallback = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertSame(fallback, AlbumArtLoader.load(context, 0, fallback));
		assertSame(fallback, AlbumArtLoader.load(context, 12, fallback));
	}
}
