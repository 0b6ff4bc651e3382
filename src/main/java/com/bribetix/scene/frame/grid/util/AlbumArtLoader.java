package com.bribetix.scene.frame.grid.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import com.bribetix.scene.frame.grid.cache.MusicEntry;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the device's music from the media store: the track list, and the cover of an album.
 */
public class AlbumArtLoader {

	/**
	 * Replaces the contents of list with every music track, by title. Both ids are the media
	 * store id; the list is left empty when the store can't be read.
	 */
	public static void loadMusicList(Context context, ArrayList list) {
		list.clear();
		// In MusicEntry(Cursor)'s column order; the store id is both the entry id and its musicId.
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID };
		Cursor c = null;
		try {
			c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
			while (c != null && c.moveToNext()) {
				list.add(new MusicEntry(c));
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** The cover of album albumId, or fallback when the album has none. */
	public static Bitmap load(Context context, long albumId, Bitmap fallback) {
		if (albumId <= 0) {
			return fallback;
		}
		Bitmap cover = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri album = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);
				cover = context.getContentResolver().loadThumbnail(album, new Size(300, 300), null);
			} else {
				Uri art = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
				InputStream in = context.getContentResolver().openInputStream(art);
				cover = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
		}
		return cover != null ? cover : fallback;
	}
}
