package com.bribetix.scene.frame.grid.lockscreen;

import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.broadcast;
import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.idle;
import static com.bribetix.scene.frame.grid.lockmanager.LockTestSupport.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockmanager.LockTestSupport;
import com.bribetix.scene.frame.grid.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.grid.lockstyle.UnlockStyleChecker;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.LockStyleGPictureShapeView;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The lock overlay core, its passcode screen and the forgotten-passcode panels, reached as the
 * app reaches them: the lock service runs and ACTION_PREVIEW_LOCKER shows the overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private Application app;
	private SettingsStore settings;
	private PreferenceStore prefs;

	@Before
	public void setUp() {
		LockTestSupport.startService();
		app = LockTestSupport.app();
		settings = new SettingsStore(app);
		prefs = new PreferenceStore(app);
	}

	/** A 4-digit passcode as the passcode screen saves it: number password style. */
	private void setPasscode(String code, int unlockStyle) {
		new UnlockStyleChecker(app).savePassword(code, 0);
		settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
		settings.putInt("UNLOCK_STYLE", unlockStyle);
	}

	private LockScreen showOverlay() {
		broadcast(new Intent("ACTION_PREVIEW_LOCKER"));
		assertEquals(1, overlays().size());
		LockScreen root = overlays().get(0);
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 320, 470);
		}
		return root;
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private static Workspace workspace(View root) {
		return (Workspace) root.findViewById(R.id.workspace);
	}

	private static void touch(View root, int action, long down, float x, float y) {
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** A finger moving in steps from x0 to x1 at height y, given to the overlay root. */
	private static void swipe(View root, float x0, float x1, float y) {
		long down = SystemClock.uptimeMillis();
		touch(root, MotionEvent.ACTION_DOWN, down, x0, y);
		for (int i = 1; i <= 10; i++) {
			idleFor(10);
			touch(root, MotionEvent.ACTION_MOVE, down, x0 + (x1 - x0) * i / 10, y);
		}
		touch(root, MotionEvent.ACTION_UP, down, x1, y);
		idleFor(1000);
		// As the next drawn frame does, the pager's scroller reaches its end.
		workspace(root).computeScroll();
	}

	/** Swipes from the slide screen to the passcode screen and returns it. */
	private static LockGPictureCellLayout openPasscodeScreen(View root) {
		swipe(root, 20, 300, 440);
		Workspace workspace = workspace(root);
		assertEquals(0, workspace.currentScreen);
		assertEquals(0, workspace.getScrollX());
		return (LockGPictureCellLayout) workspace.getWorkspaceScreens().get(0L);
	}

	/** Taps keypad cells through the overlay: digits, 'c' (clear, key 10), 'd' (delete, key 12). */
	private static void type(View root, LockGPictureCellLayout screen, String keys) throws Exception {
		View grid = screen.findViewById(R.id.grid_locker);
		Field points = LockStyleGPictureShapeView.class.getDeclaredField("pointsArray");
		Field width = LockStyleGPictureShapeView.class.getDeclaredField("cellWidth");
		points.setAccessible(true);
		width.setAccessible(true);
		Point[] cells = (Point[]) points.get(grid);
		float half = (Float) width.get(grid) / 2;
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		for (char key : keys.toCharArray()) {
			int cell = key == 'c' ? 9 : key == 'd' ? 11 : key == '0' ? 10 : key - '1';
			float x = at[0] + cells[cell].x + half;
			float y = at[1] + cells[cell].y + half;
			long down = SystemClock.uptimeMillis();
			touch(root, MotionEvent.ACTION_DOWN, down, x, y);
			touch(root, MotionEvent.ACTION_UP, down, x, y);
			idleFor(300);
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	// The overlay shows the wallpaper and the workspace on its slide screen; the blur is made.
	@Test
	public void overlayShowsWallpaperAndSlideScreen() {
		LockScreen lockScreen = showOverlay();
		Workspace workspace = workspace(lockScreen);
		assertEquals(Arrays.asList(1L, 2L), workspace.getScreenOrder());
		assertEquals(0, workspace.currentScreen);
		assertTrue(workspace.getChildAt(0) instanceof SlideScreenLayer);
		assertTrue(workspace.getChildAt(1) instanceof ToolCellLayout);
		assertNotNull(workspace.getSlidingCellLayout());
		assertNotNull(lockScreen.backgroundView.getDrawable());
		assertNotNull(lockScreen.blurView.getDrawable());
		assertEquals(0f, lockScreen.blurView.getAlpha(), 0.01f);
		// The blur shows once the pager leaves the slide screen.
		workspace.setCurrentScreen(1);
		assertEquals(1f, lockScreen.blurView.getAlpha(), 0.01f);
		workspace.showSlidingScreen();
		assertEquals(0f, lockScreen.blurView.getAlpha(), 0.01f);
	}

	// Dragging the bottom-right handle up lifts the lock screen and opens the camera.
	@Test
	public void cameraDragOpensCamera() {
		View root = showOverlay();
		long down = SystemClock.uptimeMillis();
		touch(root, MotionEvent.ACTION_DOWN, down, 300, 455);
		for (int y = 436; y > -40; y -= 40) {
			idleFor(10);
			touch(root, MotionEvent.ACTION_MOVE, down, 300, Math.max(y, 0));
		}
		assertTrue(((DragViewLayout) root.findViewById(R.id.drag_layout)).unlocked);
		touch(root, MotionEvent.ACTION_UP, down, 300, 0);
		idleFor(1000);
		Intent camera = shadowOf(app).getNextStartedActivity();
		while (camera != null && !MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(camera.getAction())) {
			camera = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(camera);
		assertTrue(overlays().isEmpty());
	}

	// A saved passcode adds the passcode screen; a wrong code clears, the right one unlocks.
	@Test
	public void passcodeScreenUnlocksWithRightCode() throws Exception {
		setPasscode("1234", 0);
		View root = showOverlay();
		Workspace workspace = workspace(root);
		assertEquals(Arrays.asList(0L, 1L, 2L), workspace.getScreenOrder());
		assertEquals(1, workspace.currentScreen);

		LockGPictureCellLayout screen = openPasscodeScreen(root);
		type(root, screen, "125");
		assertEquals("125", screen.inputPassword);
		type(root, screen, "9");
		assertEquals("", screen.inputPassword);
		assertEquals(1, screen.failCount);
		assertFalse(overlays().isEmpty());

		type(root, screen, "1234");
		idle();
		assertTrue(overlays().isEmpty());
	}

	// The fourth wrong code shows the "forgot" panel (here with a pattern style, which takes
	// the passcode too).
	@Test
	public void fourFailuresShowForgot() throws Exception {
		setPasscode("1234", 1);
		View root = showOverlay();
		LockGPictureCellLayout screen = openPasscodeScreen(root);
		type(root, screen, "000011112222");
		assertEquals(View.INVISIBLE, screen.forgotView.getVisibility());
		type(root, screen, "3333");
		assertEquals(4, screen.failCount);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.password_question_layout).getVisibility());
		assertFalse(overlays().isEmpty());
	}

	// The backup password unlocks and opens the passcode screen to set a new code.
	@Test
	public void backupPasswordUnlocks() throws Exception {
		setPasscode("1234", 11);
		new UnlockStyleChecker(app).savePassword("sunflower", 1);
		prefs.putBoolean("AUTO_START_DIY", true);
		View root = showOverlay();
		LockGPictureCellLayout screen = openPasscodeScreen(root);
		type(root, screen, "5555666677778888");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.password_style_layout).getVisibility());

		screen.findViewById(R.id.backup_password_button).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.password_layout).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.number_content).getVisibility());
		EditText entry = (EditText) screen.findViewById(R.id.password_entry);
		entry.setText("sunflowers");
		screen.findViewById(R.id.positive_button).performClick();
		assertEquals(app.getString(R.string.lockbackup_password_wrong), text(screen, R.id.password_notice));
		assertFalse(overlays().isEmpty());

		entry.setText("sunflower");
		screen.findViewById(R.id.positive_button).performClick();
		idle();
		assertTrue(overlays().isEmpty());
		Intent started = shadowOf(app).getNextStartedActivity();
		while (started != null && !LockGPicturePasswordActivity.class.getName().equals(
				started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(started);
	}

	// The security question is shown as saved; only the exact answer unlocks.
	@Test
	public void securityAnswerUnlocks() throws Exception {
		setPasscode("1234", 0);
		prefs.putInt("SECURITY_QUESTION", 2);
		prefs.putString("SECURITY_ANSWER", "Rex");
		View root = showOverlay();
		LockGPictureCellLayout screen = openPasscodeScreen(root);
		type(root, screen, "5555666677778888");
		View forgot = screen.findViewById(R.id.security_forget_button);
		assertEquals(View.VISIBLE, forgot.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.google_text).getVisibility());

		forgot.performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.password_security_layout).getVisibility());
		assertEquals(app.getResources().getStringArray(R.array.confirm_questions)[1],
				text(screen, R.id.question_text));
		EditText entry = (EditText) screen.findViewById(R.id.password_security_entry);
		entry.setText("rex");
		screen.findViewById(R.id.security_ok_button).performClick();
		assertEquals(app.getString(R.string.answer_wrong), text(screen, R.id.password_security_notice));
		assertFalse(overlays().isEmpty());

		// The keyboard's Done checks the answer too.
		entry.setText("Rex");
		entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertTrue(overlays().isEmpty());
	}

	// Delete drops the last digit, clear empties the entry and goes back to the slide screen.
	@Test
	public void deleteAndClearKeys() throws Exception {
		setPasscode("1234", 0);
		View root = showOverlay();
		LockGPictureCellLayout screen = openPasscodeScreen(root);
		type(root, screen, "12d");
		assertEquals("1", screen.inputPassword);
		type(root, screen, "d");
		type(root, screen, "d");
		assertEquals("", screen.inputPassword);
		type(root, screen, "123");
		assertEquals(0, screen.failCount);
		type(root, screen, "c");
		assertEquals("", screen.inputPassword);
		assertEquals(1, workspace(root).currentScreen);
		assertFalse(overlays().isEmpty());
	}

	// Within the delay window after locking, the slide unlocks without the passcode.
	@Test
	public void delayWindowSkipsPasscode() {
		setPasscode("1234", 0);
		settings.putLong("DELAY_PASSWORD_TIME ", 60000L);
		View root = showOverlay();
		assertTrue(settings.getLong("UNLOCK_TIME", 0L) > 0);
		swipe(root, 20, 300, 440);
		assertTrue(overlays().isEmpty());
	}
}
