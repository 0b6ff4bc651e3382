/*
 * Robolectric tests for the number passcode screen and the password settings screen behind it.
 * They set up its preferences through SettingsStore, open the activity, and tap keypad cells with
 * real touch events sent through the window. Then they check the prompt text, the positive
 * button's visibility and the stored keys. The tests cover setting a new passcode with a
 * confirmation, a mismatch, delete, clear, start-over and cancel. They also cover checking an old
 * passcode before the settings screen opens, and that screen's security question and turn-off
 * buttons.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.activity.PasswordSettingActivity;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.LockGridPictureView;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockGPicturePasswordActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A fresh store is built before each test so every test writes the same preferences the
	 * activity reads.
	 */
	private SettingsStore settings;

	@Before
	public void resetLockSettings() {
		// LockSettings keeps a static singleton. Clearing it makes the next getInstance load from
		// the preferences this test writes, not from values a previous test left in memory.
		ReflectionHelpers.setStaticField(LockSettings.class, "instance", null);
		settings = new SettingsStore(app);
	}

	/** Opened as MainActivity's passcode entry opens it: verify only when a passcode is set. */
	private LockGPicturePasswordActivity open(boolean verify) {
		// With verify_password true the screen first asks for the current passcode. The app flag
		// is cleared so only that one switch decides the mode.
		settings.putBoolean("verify_password", verify);
		settings.putBoolean("app_verify_password", false);
		return Robolectric.buildActivity(LockGPicturePasswordActivity.class,
				new Intent(app, LockGPicturePasswordActivity.class)).setup().get();
	}

	/**
	 * Taps keypad cells through the window, as a finger would: digits, 'c' (clear, key 10) and 'd'
	 * (delete, key 12).
	 */
	private static void type(Activity activity, String keys) {
		LockGridPictureView grid = activity.findViewById(R.id.grid_locker);
		// The grid's own cell origins and cell width are read so that each tap lands on the middle
		// of a cell, whatever size the grid was laid out at.
		Point[] cells = ReflectionHelpers.getField(grid, "pointsArray");
		float half = ReflectionHelpers.<Float>getField(grid, "cellWidth") / 2;
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		View window = activity.getWindow().getDecorView();
		for (char key : keys.toCharArray()) {
			// Maps a key to a zero-based cell in a 3x4 grid: '1'..'9' go to cells 0..8, 'c' to 9,
			// '0' to 10 and 'd' to 11. For example, '5' - '1' gives cell 4, the middle of the
			// second row.
			int cell = key == 'c' ? 9 : key == 'd' ? 11 : key == '0' ? 10 : key - '1';
			// Window position plus the cell's offset in the grid plus half a cell gives the cell's
			// centre in window coordinates, which is the space the decor view dispatches in.
			float x = at[0] + cells[cell].x + half;
			float y = at[1] + cells[cell].y + half;
			// Each key is a down then an up at the same point, sent to the decor view, so the grid
			// gets them through normal hit-testing as a finger tap would.
			window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		}
		// Lets posted and delayed UI work after the last tap run before the caller reads the
		// prompt or the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static String tip(Activity activity) {
		return ((TextView) activity.findViewById(R.id.number_tip)).getText().toString();
	}

	private View positive(Activity activity) {
		return activity.findViewById(R.id.positive_button);
	}

	@Test
	public void passcodeTypedTwiceReachesTheLockScreenKeys() {
		LockGPicturePasswordActivity activity = open(false);
		assertEquals(app.getString(R.string.type_new_passcode), tip(activity));
		// Four digits complete the first entry and switch the prompt to the confirmation.
		type(activity, "1230");
		assertEquals(app.getString(R.string.type_passcode_again), tip(activity));
		// The button stays hidden until the confirmation matches.
		assertEquals(View.GONE, positive(activity).getVisibility());
		type(activity, "1230");
		assertEquals(app.getString(R.string.type_passcode_confirmed), tip(activity));

		positive(activity).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The passcode is only written when the positive button is pressed, and it is written as
		// the typed digits.
		assertEquals("1230", settings.getString("PASSCODE", ""));
		// Style 1 is the value that, together with UNLOCK_STYLE, makes LockStyleUtil report the
		// number style.
		assertEquals(1, settings.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
		assertTrue(new UnlockStyleChecker(app).checkPassword("1230"));
		assertTrue(LockStyleUtil.isNumberStyle(settings.getInt("UNLOCK_STYLE", 0),
				settings.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0)));
	}

	@Test
	public void mismatchedConfirmationIsRefusedAndOnlyItIsRetyped() {
		LockGPicturePasswordActivity activity = open(false);
		type(activity, "1234");
		// A different second entry is refused and nothing is saved.
		type(activity, "5678");
		assertEquals(app.getString(R.string.draw_pattern_wrong), tip(activity));
		assertEquals(View.GONE, positive(activity).getVisibility());
		assertEquals("", settings.getString("PASSCODE", ""));

		// Only the confirmation is asked for again: retyping the first entry matches and shows the
		// button, so the first entry was kept.
		type(activity, "1234");
		assertEquals(View.VISIBLE, positive(activity).getVisibility());
	}

	@Test
	public void deleteClearOverAndCancelFollowTheStateRules() {
		LockGPicturePasswordActivity activity = open(false);
		// "12", delete -> "1", "3" -> "13", clear -> "": still on the first entry.
		type(activity, "12d3c");
		assertEquals(app.getString(R.string.type_new_passcode), tip(activity));
		// Eight keys are a four-digit entry and its matching confirmation.
		type(activity, "98769876");
		assertEquals(View.VISIBLE, positive(activity).getVisibility());
		// Any key after a confirmed match starts over.
		type(activity, "5");
		assertEquals(app.getString(R.string.type_passcode), tip(activity));
		assertEquals(View.GONE, positive(activity).getVisibility());
		type(activity, "135");
		// Cancel is pressed partway through a new entry and resets to the start prompt.
		activity.findViewById(R.id.cancel_button).performClick();
		assertEquals(app.getString(R.string.type_new_passcode), tip(activity));
		// After cancel the first entry is empty again: four keys ask for the confirmation.
		type(activity, "4444");
		assertEquals(app.getString(R.string.type_passcode_again), tip(activity));
	}

	@Test
	public void oldPasscodeIsVerifiedBeforeThePasswordSettings() {
		// A lock style is stored and a passcode is saved, so the screen opens in verify mode for
		// that passcode.
		settings.putInt("LOCK_STYLE", 11);
		new UnlockStyleChecker(app).savePassword("2468", 0);
		LockGPicturePasswordActivity activity = open(true);
		assertEquals(app.getString(R.string.type_original_passcode), tip(activity));
		assertEquals(View.GONE, positive(activity).getVisibility());

		type(activity, "1111");
		// A wrong old passcode keeps the screen open and starts nothing.
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		type(activity, "2468");
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PasswordSettingActivity.class.getName(), next.getComponent().getClassName());
		// On a correct old passcode the verify flag is cleared as the settings screen opens.
		assertFalse(settings.getBoolean("verify_password", true));
	}

	@Test
	public void passwordSettingsSaveTheQuestionAndTurnThePasscodeOff() {
		settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
		settings.putInt("UNLOCK_STYLE", 11);
		new UnlockStyleChecker(app).savePassword("2468", 0);
		PasswordSettingActivity activity = Robolectric.buildActivity(PasswordSettingActivity.class,
				new Intent(app, PasswordSettingActivity.class)).setup().get();
		((Spinner) activity.findViewById(R.id.security_question_spinner)).setSelection(2);
		activity.findViewById(R.id.save_security_button).performClick();
		// Saving with an empty answer stores nothing.
		assertEquals("", new PreferenceStore(app).getSecurityAnswer());
		((EditText) activity.findViewById(R.id.security_answer_entry)).setText(" Rex ");
		// The answer is trimmed before it is stored, so " Rex " becomes "Rex".
		activity.findViewById(R.id.save_security_button).performClick();
		assertEquals(3, new PreferenceStore(app).getSecurityQuestion());
		assertEquals("Rex", new PreferenceStore(app).getSecurityAnswer());

		activity.findViewById(R.id.change_passcode_button).performClick();
		assertEquals(LockGPicturePasswordActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The passcode screen is launched with verify_password off, so it opens for a new
		// passcode, not to check the old one.
		assertFalse(settings.getBoolean("verify_password", true));

		activity.findViewById(R.id.turn_off_passcode_button).performClick();
		// Turning the passcode off resets both style keys to 0 and the old passcode stops
		// matching.
		assertEquals(0, settings.getInt("UNLOCK_PASSWORD_STYLE_PAST", 1));
		assertEquals(0, settings.getInt("UNLOCK_STYLE", 11));
		assertFalse(new UnlockStyleChecker(app).checkPassword("2468"));
		assertTrue(activity.isFinishing());
	}
}
