/*
 * Robolectric tests for the music player service. It is started with a saved list position and a
 * status command, plays through ShadowMediaPlayer, and shows an ongoing notification whose button
 * PendingIntents the tests send. The tests check play and pause, next and previous, the play-mode
 * button and close, saved positions, and moving on after a track completes in each mode. They also
 * check pausing on noisy audio, and that commands sent when no notification was built produce
 * none. Every test seeds three tracks into MusicCache and sets LockSettings' playMode to 1 before
 * starting.
 */
package com.bribetix.scene.frame.grid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.bribetix.scene.frame.grid.cache.MusicCache;
import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {

	/** Records the bound the service asks a random track for, and picks the last index. */
	public static class LastPickService extends MusicPlayerService {
		/**
		 * Stays -1 if the service never asks for a random index.
		 */
		int bound = -1;

		@Override
		protected int randomIndex(int i) {
			bound = i;
			return i - 1;
		}
	}

	private static final String[] TITLES = { "Alpha", "Beta", "Gamma" };
	private Context context;
	private LockSettings settings;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Both singletons are cleared through reflection so the cache and settings are rebuilt for
		// each test.
		for (Class<?> c : new Class<?>[] { MusicCache.class, LockSettings.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		ArrayList rows = new ArrayList();
		for (int i = 0; i < TITLES.length; i++) {
			MusicEntry e = new MusicEntry();
			// Ids start at 1 and album ids at 20, and each track's data path matches the media
			// info added below.
			e.musicId = i + 1;
			e.title = TITLES[i];
			e.artist = TITLES[i] + " Band";
			e.data = path(i);
			e.albumId = 20 + i;
			rows.add(MusicCache.getInstance(context).toContentValues(e));
			// Each path is given a 1000 ms duration and no preparation delay, so playback starts
			// at once and completes after one second of looper time.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		MusicCache.getInstance(context).insertAll(rows);
		settings = LockSettings.getInstance(context);
		settings.playMode = 1;
	}

	private static String path(int i) {
		return "/sdcard/Music/" + TITLES[i] + ".mp3";
	}

	private static DataSource track(int i) {
		return DataSource.toDataSource(path(i));
	}

	private ServiceController<? extends MusicPlayerService> start(Class<? extends MusicPlayerService> cls,
			int savedPos, String status) {
		// The saved position is the index the service starts from.
		new PreferenceStore(context).putInt("MUSIC_PLAYER_POS", savedPos);
		ServiceController<? extends MusicPlayerService> controller = Robolectric.buildService(cls,
				new Intent(context, MusicPlayerService.class).putExtra("status", status));
		// Flags 0 and start id 1, then idle so playback and the notification are set up before the
		// test reads them.
		controller.create().startCommand(0, 1);
		idle();
		return controller;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a notification button: sends the PendingIntent the notification holds. */
	private static void press(String action) throws Exception {
		PendingIntent button = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
				new Intent(action), PendingIntent.FLAG_NO_CREATE);
		assertNotNull(action, button);
		button.send();
		idle();
	}

	private Notification shown() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The player's notification is read by id 1.
		return shadowOf(nm).getNotification(1);
	}

	/** The track the player is playing now, or null when it is silent. */
	private static DataSource playing(MusicPlayerService service) {
		return service.mediaPlayer.isPlaying() ? shadowOf(service.mediaPlayer).getDataSource() : null;
	}

	private List<String> sentActions() {
		List<String> out = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			out.add(i.getAction());
		}
		return out;
	}

	@Test
	public void playsTheSavedListWithANotificationWhoseButtonsAct() throws Exception {
		// Saved position 1 is the second track, Beta.
		ServiceController<? extends MusicPlayerService> controller = start(MusicPlayerService.class, 1, "play");
		MusicPlayerService service = controller.get();
		assertEquals(track(1), playing(service));
		Notification n = shown();
		assertEquals("Beta", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Beta Band", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		settings.playing = true; // as the tool screen sets it when it asks to play

		// Play while playing pauses and clears the shared playing flag.
		press("play");
		assertNull(playing(service));
		assertFalse(settings.playing);
		press("play");
		assertEquals(track(1), playing(service));
		// From position 1, next plays index 2 and saves 2 as the position.
		press("next");
		assertEquals(track(2), playing(service));
		assertEquals("Gamma", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(2, new PreferenceStore(context).getInt("MUSIC_PLAYER_POS", -1));
		press("prev");
		assertEquals(track(1), playing(service));
		// The mode button moves mode 1 to 2 and broadcasts the music control action.
		press("con");
		assertEquals(2, settings.playMode);
		assertTrue(sentActions().contains("com.diylocker.music.control"));
		// Close broadcasts a change-music action, clears playing and removes the notification.
		press("close");
		assertTrue(sentActions().contains("ACTION_CHANGE_MUSIC"));
		assertFalse(settings.playing);
		assertNull(shown());

		// The mode chosen with the button outlives the service.
		controller.destroy();
		// Destroying the service stores the mode under MUSIC_CONTROL_POS.
		assertEquals(2, new PreferenceStore(context).getInt("MUSIC_CONTROL_POS", -1));
	}

	@Test
	public void completionMovesOnPerModeAndNoisyAudioPauses() {
		MusicPlayerService service = start(MusicPlayerService.class, 1, "play").get();
		// One second is a full track at the 1000 ms duration, so completion moves in order from
		// index 1 to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(track(2), playing(service));
		assertEquals("Gamma", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("order mode wraps to the first track", track(0),
				playing(service));

		settings.playMode = 2;
		// In mode 2 the completed track 0 starts again and the position stays 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("single mode repeats", track(0), playing(service));
		assertEquals(0, service.position);

		settings.playing = true;
		// Noisy audio pauses playback and clears the playing flag.
		context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle();
		assertNull(playing(service));
		assertFalse(settings.playing);
	}

	@Test
	public void nextWrapsPreviousStopsAtTheFirstAndRandomReachesEveryTrack() {
		// Next from the last index, 2, wraps to 0.
		MusicPlayerService service = start(MusicPlayerService.class, 2, "next").get();
		assertEquals(0, service.position);
		assertEquals("Alpha", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Previous at index 0 stays at 0.
		service.onStartCommand(new Intent(context, MusicPlayerService.class).putExtra("status", "prev"), 0, 2);
		assertEquals(0, service.position);

		settings.playMode = 3;
		// Mode 3 asks for a random index below the track count, 3. The stub returns 2, so Gamma
		// plays.
		LastPickService random = (LastPickService) start(LastPickService.class, 0, "next").get();
		assertEquals(3, random.bound);
		assertEquals(2, random.position);
		assertEquals("Gamma", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void commandsBeforeAnyNotificationLeaveTheServiceUp() {
		// A saved position past the list's end builds no notification.
		MusicPlayerService service = start(MusicPlayerService.class, 3, "play").get();
		// With no notification built, a control command and a noisy broadcast must still not
		// create one.
		service.onStartCommand(new Intent(context, MusicPlayerService.class).putExtra("control", 2), 0, 2);
		context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle();
		assertNull(shown());
	}
}
