/*
 * These tests drive the overlay's slide screen through touch events dispatched to the overlay root
 * and through broadcasts to the app. They cover slide-to-unlock, the plugin pages and their dots,
 * message rows and their pages of three, the tool screen's app grid and music buttons, the slide
 * text's fit, and the saved plugin page. setUp seeds one song and one cover row, starts the lock
 * service, then polls the static fields that worker threads fill from that data. Unlike
 * LockTestSupport.idle, the local idle runs only the main looper.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.cache.CoverCacheHelper;
import com.bribetix.scene.frame.grid.cache.MusicCache;
import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockmanager.LockScreenManager;
import com.bribetix.scene.frame.grid.lockmanager.LockTestSupport;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.lockstyle.UnlockStyleChecker;
import com.bribetix.scene.frame.grid.service.MusicPlayerService;
import com.bribetix.scene.frame.grid.util.LockHelper;
import com.bribetix.scene.frame.grid.widget.MessageGroupView;
import com.bribetix.scene.frame.grid.widget.MessageWorkSpace;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The slide screen of the lock overlay (slide to unlock, plugins, messages, tools),
 * reached as the app reaches it: the lock service runs and ACTION_PREVIEW_LOCKER shows the overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideScreenTest {
	/**
	 * Installed with a launcher activity in setUp; it is also the package of the seeded cover row
	 * and of every message sent.
	 */
	private static final String CHAT = "com.example.chat";
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Besides what the lock service start clears, the settings and the music store are fresh.
		for (Class<?> c : new Class<?>[] { LockSettings.class, LockHelper.class, MusicCache.class }) {
			// MusicCache.getInstance is called below before startService, so these singletons are
			// cleared first and are then rebuilt with this test's application.
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		// The static list outlives a test. It is emptied here so the polling loop below waits for
		// this run's load and not a stale list.
		LockScreenManager.topApps.clear();
		app = RuntimeEnvironment.getApplication();
		LockTestSupport.install(CHAT);
		// A saved play list of one song and one most-used app; the lock manager reads both on
		// worker threads.
		MusicEntry song = new MusicEntry();
		song.title = "Blue Song";
		song.artist = "Anna";
		// insertAll takes a list of objects, here the content values of the one song.
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(MusicCache.getInstance(app).toContentValues(song));
		MusicCache.getInstance(app).insertAll(list);
		ContentValues cover = new ContentValues();
		cover.put("pkgname", CHAT);
		// The single cover row with weight 1; the tool test expects CHAT as the grid's first app.
		cover.put("weight", 1);
		CoverCacheHelper covers = new CoverCacheHelper(app);
		covers.getWritableDatabase().insert("covercache", null, cover);
		covers.close();
		// Cleared so the wait below ends only when the service has loaded the song again.
		LockScreenManager.currentMusic = null;
		LockTestSupport.startService();
		// Real threads fill these fields, so the loop sleeps in real time: at most 100 rounds of
		// 20 ms, about 2 seconds. A timeout does not fail here; the later assertions do.
		for (int i = 0; i < 100 && (LockScreenManager.currentMusic == null
				|| LockScreenManager.topApps.isEmpty()); i++) {
			Thread.sleep(20);
		}
	}

	private View showOverlay() {
		// Sent directly rather than through LockTestSupport.broadcast, so only the main looper
		// runs afterwards.
		app.sendBroadcast(new Intent("ACTION_PREVIEW_LOCKER"));
		idle();
		List<LockScreen> views = LockTestSupport.overlays();
		assertEquals(1, views.size());
		View root = views.get(0);
		// Only what the screens start from here on is checked.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		while (shadowOf(app).getNextStartedService() != null) {
		}
		return root;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private static SlideScreenLayer slideScreen(View root) {
		return (SlideScreenLayer) find(root, SlideScreenLayer.class);
	}

	/**
	 * Depth-first in child order; returns the first view of the type, or null if none is found.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger moving in steps from (x0, y) to (x1, y), given to the overlay root. */
	private static void swipe(View root, float x0, float x1, float y) {
		long down = SystemClock.uptimeMillis();
		// The down event's time is also its event time. Each later event keeps down as its down
		// time, so all of them form one gesture.
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 10; i++) {
			idleFor(10);
			// Ten evenly spaced moves; from 20 to 300 each step is 28 px, giving 48, 76, …, 300.
			// The 10 ms of looper time before each move makes the event times increase.
			float x = x0 + (x1 - x0) * i / 10;
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
					MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Nothing is idled after the up event; each caller then runs the looper as long as its
		// check needs.
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x1, y, 0));
	}

	private void sendMessage(String id, String title, String text) {
		Intent intent = new Intent("ACTION_SHOW_APP_MESSAGE");
		// Restricts delivery to this app's receivers.
		intent.setPackage(app.getPackageName());
		intent.putExtra("EXTRA_PKGNAME", CHAT);
		intent.putExtra("EXTRA_PKGNAME_ID", id);
		intent.putExtra(Notification.EXTRA_TITLE, title);
		intent.putExtra(Notification.EXTRA_TEXT, text);
		// The text goes under both keys, so the row's summary is set whichever key the receiver
		// reads.
		intent.putExtra("EXTRA_CONTENT_TEXT", text);
		app.sendBroadcast(intent);
		idle();
	}

	private static boolean selected(View dot) {
		// A dot counts as selected when its background was inflated from the dot_selected
		// drawable.
		return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.dot_selected;
	}

	// Dragging the slide screen to the right unlocks and removes the overlay.
	@Test
	public void slideRightUnlocksAndRemovesOverlay() {
		View root = showOverlay();
		assertNotNull(slideScreen(root));
		// Starts near the left edge and ends at x 300, at a height of 440 px.
		swipe(root, 20, 300, 440);
		idleFor(1000);
		assertTrue(LockTestSupport.overlays().isEmpty());
	}

	// Calendar, count-up and count-down pages with one dot each, time, battery and camera.
	@Test
	public void pluginPagesShowTimeBatteryAndCamera() {
		View root = showOverlay();
		SlideScreenLayer layer = slideScreen(root);
		ViewPager pager = (ViewPager) layer.findViewById(R.id.viewpager);
		// One page each for calendar, count-up and count-down, and a dot per page, with the first
		// dot selected.
		assertEquals(3, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) layer.findViewById(R.id.number_linear);
		assertEquals(3, dots.getChildCount());
		assertTrue(selected(dots.getChildAt(0)));

		app.sendBroadcast(new Intent("update_time").putExtra("update_time", "07:45"));
		idle();
		assertEquals("07:45", ((TextView) layer.findViewById(R.id.plugin_calendar_time)).getText().toString());

		// Sticky, like the system's battery broadcast. Level 40 of scale 100 while plugged into
		// USB should show the charging text formatted with 40.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		idle();
		assertEquals(app.getString(R.string.battery_charging, 40),
				((TextView) layer.findViewById(R.id.battery)).getText().toString());

		layer.findViewById(R.id.shortcut_camera).performClick();
		idle();
		Intent camera = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
	}

	// A notification broadcast becomes a row; a swipe to the right opens its app.
	@Test
	public void messageRowOpensAppOnRightSwipe() {
		View root = showOverlay();
		SlideScreenLayer layer = slideScreen(root);
		sendMessage("k1", "Anna", "See you at six");
		View row = layer.findViewById(R.id.first_message_layout);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(View.VISIBLE, layer.findViewById(R.id.message_layout).getVisibility());
		assertEquals("Anna", ((TextView) row.findViewById(R.id.message_item_title)).getText().toString());
		assertEquals("See you at six", ((TextView) row.findViewById(R.id.message_item_summary)).getText().toString());

		// The swipe runs through the row's vertical center in window coordinates, so it lands on
		// this row.
		int[] at = new int[2];
		row.getLocationInWindow(at);
		swipe(root, 20, 260, at[1] + row.getHeight() / 2);
		idleFor(2000);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(CHAT, opened.getComponent().getPackageName());
		assertTrue(LockTestSupport.overlays().isEmpty());
		// Any ACTION_MESSAGE_ITEM_CILICK the row sent must be limited to this app's package.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("ACTION_MESSAGE_ITEM_CILICK".equals(sent.getAction())) {
				assertEquals("only this app hears the opened row", app.getPackageName(), sent.getPackage());
			}
		}
	}

	// A swipe to the left removes the row and the message area empties.
	@Test
	public void messageRowRemovedOnLeftSwipe() {
		View root = showOverlay();
		SlideScreenLayer layer = slideScreen(root);
		sendMessage("k1", "Anna", "See you at six");
		View row = layer.findViewById(R.id.first_message_layout);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// The same row, swiped right to left this time.
		swipe(root, 260, 20, at[1] + row.getHeight() / 2);
		idleFor(2000);
		assertEquals(View.INVISIBLE, row.getVisibility());
		assertEquals(View.INVISIBLE, layer.findViewById(R.id.message_layout).getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(LockTestSupport.overlays().isEmpty());
	}

	// With a passcode the same swipe asks for it on the passcode screen instead.
	@Test
	public void messageRowAsksForPasscodeWhenLocked() {
		new UnlockStyleChecker(app).savePassword("1234", 0);
		new SettingsStore(app).putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
		View root = showOverlay();
		Workspace workspace = (Workspace) root.findViewById(R.id.workspace);
		// With a passcode the overlay opens on screen 1, the slide screen. The rightward swipe on
		// the row must move it to screen 0, the passcode screen, without launching anything.
		assertEquals(1, workspace.currentScreen);
		sendMessage("k1", "Anna", "See you at six");
		View row = slideScreen(root).findViewById(R.id.first_message_layout);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		swipe(root, 20, 260, at[1] + row.getHeight() / 2);
		idleFor(2000);
		assertEquals(0, workspace.currentScreen);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(LockTestSupport.overlays().isEmpty());
	}

	// The tool screen's grid launches a most-used app, its buttons drive the music service.
	@Test
	public void toolScreenLaunchesAppAndDrivesMusic() {
		View root = showOverlay();
		ToolCellLayout tools = (ToolCellLayout) find(root, ToolCellLayout.class);
		// The notice is the loaded song's title and artist joined by "-".
		assertEquals("Blue Song-Anna", ((TextView) tools.findViewById(R.id.music_notice)).getText().toString());

		tools.findViewById(R.id.music_play_layout).performClick();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(MusicPlayerService.class.getName(), play.getComponent().getClassName());
		assertEquals("play", play.getStringExtra("status"));
		tools.findViewById(R.id.music_control_layout).performClick();
		Intent mode = shadowOf(app).getNextStartedService();
		// The control button sends the current play mode from LockSettings as the "control" extra.
		assertEquals(LockSettings.getInstance(app).playMode, mode.getIntExtra("control", -1));

		GridView grid = (GridView) tools.findViewById(R.id.app_grid);
		// Builds cell 0 straight from the adapter rather than from laid-out grid children; the
		// seeded cover row makes it CHAT.
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.app_logo).performClick();
		idle();
		assertEquals(CHAT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(LockTestSupport.overlays().isEmpty());
	}

	// Messages fill pages of three, newest first; the fourth goes to the second page.
	@Test
	public void messagesFillPagesOfThree() {
		View root = showOverlay();
		SlideScreenLayer layer = slideScreen(root);
		// Five messages, newest first in pages of three: page one holds 5, 4 and 3, page two holds
		// 2 and 1, and its third row is empty.
		for (int i = 1; i <= 5; i++) {
			sendMessage("k" + i, "From " + i, "Text " + i);
		}
		MessageWorkSpace messages = (MessageWorkSpace) layer.findViewById(R.id.message_layout);
		MessageGroupView first = (MessageGroupView) messages.getChildAt(0);
		MessageGroupView second = (MessageGroupView) messages.getChildAt(1);
		assertEquals("From 5", ((TextView) first.findViewById(R.id.first_message_layout)
				.findViewById(R.id.message_item_title)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.third_message_layout).getVisibility());
		assertEquals("From 2", ((TextView) second.findViewById(R.id.first_message_layout)
				.findViewById(R.id.message_item_title)).getText().toString());
		assertEquals(View.VISIBLE, second.findViewById(R.id.second_message_layout).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.third_message_layout).getVisibility());

		// The same notification again replaces its row instead of adding one.
		sendMessage("k5", "From 5", "Changed");
		// If k5 had been added again, message 1 would move to the third row of page two. It stays
		// second, so the count did not grow.
		assertEquals("Text 1", ((TextView) second.findViewById(R.id.second_message_layout)
				.findViewById(R.id.message_item_summary)).getText().toString());
	}

	// The slide text at the largest size the slide style screen stores is drawn inside its view.
	@Test
	public void largestSlideTextIsDrawnWhole() {
		// Stored under the same key the slide style screen writes, at the largest size it stores.
		new SettingsStore(app).putFloat("SLIDE_FONT_SIZE", 102f);
		View slide = showOverlay().findViewById(R.id.slide_unlock_view);
		final float[] box = new float[2];
		// This canvas subclass only records the text box. ascent is negative, so y + ascent is the
		// top and y + descent the bottom; the last drawText call sets both values.
		slide.draw(new Canvas(Bitmap.createBitmap(slide.getWidth(), slide.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				box[0] = y + paint.ascent();
				box[1] = y + paint.descent();
			}
		});
		assertTrue(box[0] >= 0 && box[1] > box[0] && box[1] <= slide.getHeight());
	}

	// The shown plugin page is saved with its dot and is where the next overlay opens.
	@Test
	public void dotIndexIsSavedAndRestored() {
		View root = showOverlay();
		SlideScreenLayer layer = slideScreen(root);
		((ViewPager) layer.findViewById(R.id.viewpager)).setCurrentItem(2);
		LinearLayout dots = (LinearLayout) layer.findViewById(R.id.number_linear);
		assertTrue(selected(dots.getChildAt(2)));
		assertFalse(selected(dots.getChildAt(0)));
		// Changing the page stores its index at once, before any unlock.
		assertEquals(2, new SettingsStore(app).getInt("SCREEN_TOP_CONTENT_INDEX", 0));

		// Unlocking removes this overlay; the next showOverlay builds a new one, which must open
		// on the saved page 2.
		app.sendBroadcast(new Intent("ACTION_UNLOCK"));
		idle();
		layer = slideScreen(showOverlay());
		assertEquals(2, ((ViewPager) layer.findViewById(R.id.viewpager)).getCurrentItem());
		dots = (LinearLayout) layer.findViewById(R.id.number_linear);
		((ViewPager) layer.findViewById(R.id.viewpager)).setCurrentItem(1);
		// The dots of the new overlay follow page changes too, moving the selection from dot 2 to
		// dot 1.
		assertTrue(selected(dots.getChildAt(1)));
		assertFalse(selected(dots.getChildAt(2)));
	}
}
