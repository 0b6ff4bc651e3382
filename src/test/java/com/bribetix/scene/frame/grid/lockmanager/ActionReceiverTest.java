/*
 * These Robolectric tests drive the lock manager by broadcasting action intents while the lock
 * service runs. Each test checks what follows: whether a lock overlay sits in the window manager,
 * which activities were started or services stopped, and what the overlay's message list holds.
 * LockTestSupport.broadcast runs the main and worker loopers before returning, so an action's
 * effects are visible to the next assertion. started() drains Robolectric's started-activity
 * queue, so each check sees only launches since the previous drain. Private view state such as the
 * current screen, the unlock target and the message list is read by reflection.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.broadcast;
import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.install;
import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;

import com.bribetix.scene.frame.grid.cache.NotificationCacheHelper;
import com.bribetix.scene.frame.grid.custom.CropBackgroundActivity;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockscreen.LockPasswordView;
import com.bribetix.scene.frame.grid.service.LockScreenService;
import com.bribetix.scene.frame.grid.service.MusicPlayerService;
import com.bribetix.scene.frame.grid.util.BitmapUtils;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {
	/**
	 * The Robolectric application; its shadow records every activity started and service stopped
	 * during the test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * install(MAIL) gives this package a launcher activity named MAIL + ".Main", which is the
	 * class name the unlock assertions expect.
	 */
	private static final String MAIL = "com.example.mail";

	/** The classes (or actions) of the activities started since the last call. */
	private List<String> started() {
		List<String> started = new ArrayList<>();
		// Pops queued intents until the shadow returns null, which also empties the queue. An
		// intent without a component, such as a camera intent, is recorded by its action instead.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
		}
		return started;
	}

	/**
	 * Needs the service already started. A value of 1 makes the overlay add the passcode screen,
	 * and the trailing started() discards launches caused by showing it.
	 */
	private void showWithPasscode() {
		new SettingsStore(app).putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
		broadcast(new Intent("ACTION_PREVIEW_LOCKER"));
		assertEquals(1, overlays().size());
		started();
	}

	/** The package the password screen unlocks into, once it is the current screen. */
	private static String passwordScreenTarget() {
		Object workspace = overlays().get(0).findViewById(R.id.workspace);
		// The index of the workspace child now shown. The cast below fails if that child is not
		// the password view, so the helper also checks the screen switch.
		int current = ReflectionHelpers.getField(workspace, "currentScreen");
		LockPasswordView password = (LockPasswordView) ((ViewGroup) workspace).getChildAt(current);
		return ReflectionHelpers.getField(password, "msgPkgName");
	}

	private static List<LockItem> messages() {
		// Reads the message layout's private list, so a test sees every queued message and not
		// only the visible rows.
		return ReflectionHelpers.getField(overlays().get(0).findViewById(R.id.message_layout), "allMessages");
	}

	@Test
	public void unlockActionsOpenTheAppOrFirstAskForThePasscode() throws Exception {
		install(MAIL);
		LockTestSupport.startService();
		broadcast(new Intent("ACTION_PREVIEW_LOCKER"));
		assertEquals(1, overlays().size());
		// Drops launches made while showing the overlay, so the next check sees only what
		// ACTION_UNLOCK_APP starts.
		started();
		broadcast(new Intent("ACTION_UNLOCK_APP").putExtra("EXTRA_PKGNAME", MAIL));
		assertEquals(0, overlays().size());
		assertEquals(List.of(MAIL + ".Main"), started());

		showWithPasscode();
		// With a passcode set, the message click keeps the overlay, switches to the password
		// screen aimed at MAIL and starts nothing until ACTION_UNLOCK names the package.
		broadcast(new Intent("ACTION_MESSAGE_ITEM_CILICK").putExtra("EXTRA_PKGNAME", MAIL));
		assertEquals(1, overlays().size());
		assertEquals(MAIL, passwordScreenTarget());
		assertEquals(List.of(), started());
		broadcast(new Intent("ACTION_UNLOCK").putExtra("EXTRA_PKGNAME", MAIL));
		assertEquals(0, overlays().size());
		assertEquals(List.of(MAIL + ".Main"), started());
	}

	@Test
	public void openCameraLaunchesTheCameraAndDismissesTheOverlayOrAsksForThePasscode() {
		LockTestSupport.startService();
		broadcast(new Intent("ACTION_PREVIEW_LOCKER"));
		started();
		broadcast(new Intent("ACTION_OPEN_CAMERA"));
		// The camera starts while the overlay is still shown; the overlay goes only after 500 ms
		// of main-looper time pass.
		assertEquals(List.of(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), started());
		assertEquals(1, overlays().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, overlays().size());

		showWithPasscode();
		// With a passcode, extra value 2 starts nothing and aims the password screen at
		// "com.android.camera", while value 1 starts the secure still-image camera intent.
		broadcast(new Intent("ACTION_OPEN_CAMERA").putExtra("ACTION_OPEN_CAMERA", 2));
		assertEquals(List.of(), started());
		assertEquals("com.android.camera", passwordScreenTarget());
		broadcast(new Intent("ACTION_OPEN_CAMERA").putExtra("ACTION_OPEN_CAMERA", 1));
		assertEquals(List.of(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE), started());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, overlays().size());
	}

	@Test
	public void returnActionsBringTheOverlayBackOnlyOnceWhatTookTheScreenIsGone() {
		LockTestSupport.startService();
		// Each return action must add the overlay. ACTION_UNLOCK removes it again, so the next
		// action starts from zero and the count is 1 each time.
		for (String action : new String[] { "ACTION_CAMERA_RETURN_LOCKER", "ACTION_GOOGLELOGIN_RETURN_LOCKER" }) {
			broadcast(new Intent(action));
			assertEquals(action, 1, overlays().size());
			broadcast(new Intent("ACTION_UNLOCK"));
		}
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// While the audio mode is in-call, the audio return action adds no overlay; after
		// switching back to normal mode it adds one.
		audio.setMode(AudioManager.MODE_IN_CALL);
		broadcast(new Intent("ACTION_AUDIO_RETURN_LOCKER"));
		assertEquals(0, overlays().size());
		audio.setMode(AudioManager.MODE_NORMAL);
		broadcast(new Intent("ACTION_AUDIO_RETURN_LOCKER"));
		assertEquals(1, overlays().size());
		broadcast(new Intent("ACTION_UNLOCK"));
		// No clock was let through the overlay.
		broadcast(new Intent("ACTION_CLOCK_RETURN_LOCKER"));
		assertEquals(0, overlays().size());
	}

	@Test
	public void changeActionsOpenTheWallpaperScreenStopTheMusicAndReloadPhotoAndLists() {
		// The cache row is written before the service starts. ACTION_CHANGE_APP reloads the
		// watched list from it, which gives [MAIL] because the list was cleared just after the
		// start.
		new NotificationCacheHelper(app).getWritableDatabase().insert("notificationcache", null, values(MAIL));
		LockTestSupport.startService();
		LockScreenService.notifications.clear();
		started();
		broadcast(new Intent("ACTION_CHANGE_WALLPAPER"));
		assertEquals(List.of(CropBackgroundActivity.class.getName()), started());
		broadcast(new Intent("ACTION_CHANGE_MUSIC"));
		assertEquals(MusicPlayerService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		broadcast(new Intent("ACTION_CHANGE_APP"));
		assertEquals(List.of(MAIL), LockScreenService.notifications);
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Caching the bitmap under the photo path lets the test observe the reload:
		// ACTION_CHANGE_MYPHOTO leaves this cached bitmap recycled.
		BitmapUtils.getInstance(app).put(LockUtils.getPhotoPath(app), photo);
		broadcast(new Intent("ACTION_CHANGE_MYPHOTO"));
		assertTrue(photo.isRecycled());
	}

	private static ContentValues values(String pkg) {
		ContentValues values = new ContentValues();
		values.put("pkgname", pkg);
		return values;
	}

	private StatusBarNotification posted(String pkg, String title, String text) {
		Notification notification = new Notification.Builder(app, "messages").setContentTitle(title)
				.setContentText(text).setSmallIcon(R.drawable.update_icon).build();
		// Builds a posted notification for pkg with id 7, no tag and this process's user, which is
		// enough for onNotificationPosted to read its title and text.
		return new StatusBarNotification(pkg, pkg, 7, null, 0, 0, notification, Process.myUserHandle(), null, 0L);
	}

	@Test
	public void notificationsOfWatchedAppsAndTheUpdateNoticeBecomeMessagesAndAdsAreRetried() throws Exception {
		install(MAIL);
		install("com.example.other");
		LockScreenService service = LockTestSupport.startService().get();
		broadcast(new Intent("ACTION_PREVIEW_LOCKER"));
		LockScreenService.notifications.clear();
		// Only MAIL is watched, so "com.example.other"'s notification must not become a message.
		LockScreenService.notifications.add(MAIL);
		service.onNotificationPosted(posted(MAIL, "Ann", "Lunch?"));
		service.onNotificationPosted(posted("com.example.other", "Bob", "Hidden"));
		// The posted notifications reach the message list only after the loopers run.
		LockTestSupport.idle();
		assertEquals(1, messages().size());
		assertEquals("Ann", messages().get(0).title);
		assertEquals("Lunch?", messages().get(0).summary);
		assertEquals(MAIL, messages().get(0).action);

		// The update notice goes in front of the existing message, with the app's own package as
		// its action, and the manager's updatePending flag ends up false.
		broadcast(new Intent("ACTION_UPDATE_APP"));
		assertEquals(2, messages().size());
		assertEquals(app.getPackageName(), messages().get(0).action);
		assertFalse(LockTestSupport.manager().updatePending);

		broadcast(new Intent("ACTION_LOCKSCREEN_AD"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, messages().size());
		// After two seconds the message count is unchanged, and message code 1000003 is still
		// queued on the manager; the test's name reads this as the ad retry.
		assertTrue(LockTestSupport.manager().hasMessages(1000003));
	}
}
