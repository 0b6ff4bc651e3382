/*
 * Tests MusicSelectActivity against a fake media store. setUp resets the static music state and
 * registers an in-memory provider under the media authority, and each test inserts tracks through
 * the content resolver, optionally seeding MusicCache with saved tracks. launch waits for the
 * activity's background load to fill both pages, while row and tab drive the UI as a user would.
 * The tests check the static playList and what MusicCache holds once the selection is saved.
 */
package com.bribetix.scene.frame.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.cache.MusicCache;
import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicSelectActivityTest {

	/** The system media provider: one audio table that honours projection, selection and order. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Each provider instance has its own SQLite database, and SQLiteDatabase.create(null)
		 * keeps it in memory only.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// Column names follow MediaStore audio columns. is_music defaults to 1, so inserted
			// rows need not set it.
			db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT,"
					+ " album TEXT, _display_name TEXT, duration INTEGER, _size INTEGER, _data TEXT,"
					+ " album_id INTEGER, mime_type TEXT, is_music INTEGER DEFAULT 1)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is ignored: every query reads the audio table, and the caller's projection,
			// selection, arguments and sort order go straight to SQLite.
			return db.query("audio", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the insert uri with the new row id appended. Given an explicit _id, that is
			// the id returned.
			return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
		}

		@Override
		public String getType(Uri uri) {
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

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Clears MusicCache's static instance by reflection, so getInstance builds a fresh one for
		// this test's application.
		Field instance = MusicCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// playList and unplayList are static, so entries from an earlier test would otherwise
		// carry over.
		MusicSelectActivity.playList.clear();
		MusicSelectActivity.unplayList.clear();
		// Registering under MediaStore.AUTHORITY routes the activity's media queries to
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * The other fields derive from id and title. For example, track(3, "Gamma") gets artist
	 * "Artist 3", album id 13 and data "/sdcard/Music/Gamma.mp3".
	 */
	private static MusicEntry track(long id, String title) {
		MusicEntry e = new MusicEntry();
		e.musicId = id;
		e.title = title;
		e.artist = "Artist " + id;
		e.displayName = title + ".mp3";
		e.duration = 180000;
		e.data = "/sdcard/Music/" + title + ".mp3";
		e.albumId = 10 + id;
		return e;
	}

	private void addToMediaStore(MusicEntry e) {
		ContentValues v = new ContentValues();
		// The explicit _ID makes the media row and the MusicEntry share one id.
		v.put(MediaStore.Audio.Media._ID, e.musicId);
		v.put(MediaStore.Audio.Media.TITLE, e.title);
		v.put(MediaStore.Audio.Media.ARTIST, e.artist);
		v.put(MediaStore.Audio.Media.DISPLAY_NAME, e.displayName);
		v.put(MediaStore.Audio.Media.DURATION, e.duration);
		v.put(MediaStore.Audio.Media.SIZE, 4000000);
		v.put(MediaStore.Audio.Media.DATA, e.data);
		v.put(MediaStore.Audio.Media.ALBUM_ID, e.albumId);
		v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
		context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
	}

	private MusicSelectActivity launch(int expectedTracks) throws Exception {
		MusicSelectActivity activity = Robolectric.buildActivity(MusicSelectActivity.class,
				new Intent(context, MusicSelectActivity.class)).setup().get();
		// LoadMusicTask runs on its own thread once the pages exist and posts the lists back to
		// the main thread; the shown page's wheel stops then.
		View wheel = null;
		// Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time so
		// posted results run. It stops once the play-list page's loading wheel exists and is no
		// longer visible.
		for (int i = 0; i < 500 && (wheel == null || wheel.getVisibility() == View.VISIBLE); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			View page = activity.playListFragment.getView();
			wheel = page == null ? null : page.findViewById(R.id.pb_loading);
		}
		// The load must end with the wheel gone and unplayList holding every media track.
		assertEquals(View.GONE, wheel.getVisibility());
		assertEquals(expectedTracks, MusicSelectActivity.unplayList.size());
		return activity;
	}

	/** The row views the list shows now, keyed by their title. */
	private static View row(ListView list, String title) {
		// Laying the list out at 480 by 800 makes the ListView create row views. Only rows created
		// this way can be found.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Matches on the text of the row's music_title view. If no row matches, an
			// AssertionError is thrown.
			if (title.equals(((TextView) child.findViewById(R.id.music_title)).getText().toString())) {
				return child;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static void tab(ViewGroup tabs, int index) {
		// Idling after the click lets the tab change finish before the caller reads the lists.
		tabs.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> titles(ArrayList list) {
		List<String> out = new ArrayList<>();
		for (Object o : list) {
			// Each element must be a MusicEntry, or the cast throws.
			out.add(((MusicEntry) o).title);
		}
		return out;
	}

	@Test
	public void listsLocalTracksMovesThemBetweenTabsAndApplySavesThePlayList() throws Exception {
		addToMediaStore(track(1, "Alpha"));
		addToMediaStore(track(2, "Beta"));
		addToMediaStore(track(3, "Gamma"));
		ArrayList saved = new ArrayList();
		// Gamma is saved in MusicCache beforehand, so it starts in the play list while all three
		// media tracks appear under all songs.
		saved.add(MusicCache.getInstance(context).toContentValues(track(3, "Gamma")));
		MusicCache.getInstance(context).insertAll(saved);
		// Player position 2 is stored first so the test can see apply reset it to 0.
		new PreferenceStore(context).putInt("MUSIC_PLAYER_POS", 2);

		MusicSelectActivity activity = launch(3);
		ListView playView = activity.playListFragment.getListView();
		ListView allView = activity.unplayListFragment.getListView();
		assertEquals(1, playView.getAdapter().getCount());
		assertEquals(3, allView.getAdapter().getCount());
		// A track already in the play list has its add action hidden, while Alpha's add action
		// still shows.
		assertEquals(View.GONE, row(allView, "Gamma").findViewById(R.id.music_action).getVisibility());
		assertEquals(View.VISIBLE, row(allView, "Alpha").findViewById(R.id.music_action).getVisibility());

		// The user switches to "All songs", adds Alpha, goes back to "Play list" and removes Gamma.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		// Tab index 1 is the all-songs tab.
		assertEquals(context.getString(R.string.music_un_play), ((TextView) tabs.getChildAt(1)).getText().toString());
		tab(tabs, 1);
		row(allView, "Alpha").findViewById(R.id.music_action_layout).performClick();
		// Adding appends, so Alpha follows Gamma, and Alpha's action then hides.
		assertEquals(List.of("Gamma", "Alpha"), titles(MusicSelectActivity.playList));
		assertEquals(View.GONE, row(allView, "Alpha").findViewById(R.id.music_action).getVisibility());
		// Clicking Alpha again still leaves two entries, so no duplicate is added.
		row(allView, "Alpha").findViewById(R.id.music_action_layout).performClick();
		assertEquals(2, MusicSelectActivity.playList.size());
		tab(tabs, 0);
		assertEquals(2, playView.getAdapter().getCount());
		// Removing Gamma on the play-list tab leaves only Alpha and makes Gamma's add action
		// visible again under all songs.
		row(playView, "Gamma").findViewById(R.id.music_action_layout).performClick();
		assertEquals(List.of("Alpha"), titles(MusicSelectActivity.playList));
		tab(tabs, 1);
		assertEquals(View.VISIBLE, row(allView, "Gamma").findViewById(R.id.music_action).getVisibility());

		// Apply stores the play list in MusicCache, resets the player position to 0, sends
		// ACTION_CHANGE_MUSIC as the latest broadcast, and finishes.
		activity.findViewById(R.id.button_apply).performClick();
		ArrayList stored = new ArrayList();
		MusicCache.getInstance(context).loadAll(stored, new ArrayList());
		assertEquals(List.of("Alpha"), titles(stored));
		assertEquals("/sdcard/Music/Alpha.mp3", ((MusicEntry) stored.get(0)).data);
		assertEquals(0, new PreferenceStore(context).getInt("MUSIC_PLAYER_POS", -1));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("ACTION_CHANGE_MUSIC", sent.get(sent.size() - 1).getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withNoLocalTracksBothTabsShowTheirEmptyTextAndBackSavesAnEmptyList() throws Exception {
		ArrayList saved = new ArrayList();
		// Track 7 is saved in MusicCache but never put in the media store, so launch expects zero
		// media tracks.
		saved.add(MusicCache.getInstance(context).toContentValues(track(7, "Gone")));
		MusicCache.getInstance(context).insertAll(saved);

		MusicSelectActivity activity = launch(0);
		View all = activity.unplayListFragment.getView();
		assertEquals(View.GONE, all.findViewById(R.id.pb_loading).getVisibility());
		TextView empty = (TextView) all.findViewById(R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(context.getString(R.string.no_local_music), empty.getText().toString());
		// Both pages show their empty view.
		assertEquals(View.VISIBLE, activity.playListFragment.getView().findViewById(R.id.empty).getVisibility());

		// A saved track no longer on the device is dropped when the selection is saved.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		ArrayList stored = new ArrayList();
		MusicCache.getInstance(context).loadAll(stored, new ArrayList());
		assertEquals(0, stored.size());
		assertTrue(activity.isFinishing());
	}
}
