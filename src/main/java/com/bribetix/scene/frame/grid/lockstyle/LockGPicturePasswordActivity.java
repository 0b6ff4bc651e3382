/*
 * Runs a four-digit number passcode screen over the wallpaper, in one of two modes read from the
 * "verify_password" preference. In verify mode, digits from the grid picture keypad collect in
 * inputBuffer, and each key release tests a full buffer against the stored password or, when
 * enabled, a time passcode; a match continues in finishVerification. In set mode, handleKeyInput
 * moves inputState from NONE through NeedToInput and NeedToConfirm to Over, asking for the code
 * twice, and the positive button then saves it. showDigits mirrors the current length in four
 * indicator views.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.activity.PasswordSettingActivity;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.InputImageView;
import com.bribetix.scene.frame.grid.widget.KeypadCallback;
import com.bribetix.scene.frame.grid.widget.LockGridPictureView;
import com.bribetix.scene.frame.grid.widget.ZTBottomBtns;
import com.bribetix.scene.frame.lovephotobt.R;

public class LockGPicturePasswordActivity extends WallpaperLockActivity implements
		OnClickListener, KeypadCallback {

	private PreferenceStore passwordStore;
	/**
	 * True when checking an existing code, false when choosing a new one; read once in onCreate
	 * and fixed for this instance.
	 */
	private boolean verifyMode;
	LinearLayout digitLayout;
	private LockGridPictureView gridView;
	private TextView tipView;
	private int tipColor;
	private View positiveButton;
	/**
	 * First and second entries in set mode; each grows by one character per digit key and is
	 * compared only once it reaches four characters.
	 */
	private String passcode = "";
	private String confirmPasscode = "";
	private View cancelButton;
	private UnlockStyleChecker passwordManager;
	private Handler handler = new Handler();
	/**
	 * Typed digits in verify mode only; set mode never writes it, so onKeyReleased finds it empty
	 * there and does nothing.
	 */
	String inputBuffer = "";

	private InputState inputState = InputState.NONE;

	private boolean timePasscodeEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_g_picture_password);
		passwordStore = new PreferenceStore(LockerApplication.getInstance());
		loadWallpaper();
		passwordManager = new UnlockStyleChecker(getApplicationContext());
		verifyMode = appPrefs.getBoolean("verify_password", true);
		timePasscodeEnabled = appPrefs.getBoolean("TIME_PASSCODE", false);
		tipColor = getApplicationContext().getResources().getColor(
				R.color.number_passcode);
		digitLayout = (LinearLayout) findViewById(R.id.digit_linear);

		gridView = (LockGridPictureView) findViewById(R.id.grid_locker);
		gridView.setOnPictureListener(this);
		final ZTBottomBtns bottomButtons = (ZTBottomBtns) findViewById(R.id.button_linear);
		bottomButtons.setPositiveBtnClickListener(this);
		bottomButtons.setCancelBtnClickListener(this);
		positiveButton = bottomButtons.getPositiveBtn();
		cancelButton = bottomButtons.getCancelBtn();

		tipView = (TextView) findViewById(R.id.number_tip);
		if (verifyMode) {
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else {
			// One-shot flag, cleared after use so the change-password title appears only once.
			final boolean passwordSetTitle = appPrefs.getBoolean("PASSWORD_SET_TITLE", false);
			if (passwordSetTitle) {
				setTitle(R.string.change_password);
				appPrefs.putBoolean("PASSWORD_SET_TITLE", false);
			}
		}

		// Replaces the resource color read above, so the indicators and grid use the lock's own
		// passcode color.
		tipColor = lockSettings.passcodeColor;
		final float scale = appPrefs.getFloat("GRID_PICTURE_SCALE", 1f);
		gridView.setup(1f, scale, tipColor, true);
		// With inputState NONE and passcode empty, this hides the positive button, moves to
		// NeedToInput and shows the first prompt; showDigits(0) then clears every indicator.
		handleKeyInput(-1);
		showDigits(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reached after finishVerification starts this screen again for request 1; any result
		// closes this instance, and only OK is passed up.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			finish();
		}

	}

	/**
	 * Needs at least four InputImageView children in digitLayout; size 2 fills the first two and
	 * empties the last two, and any size of four or more fills all.
	 */
	final void showDigits(int size) {
		for (int i = 0; i < 4; i++) {
			final InputImageView imageView = (InputImageView) digitLayout.getChildAt(i);
			imageView.setColor(tipColor);
			if (i < size) {
				imageView.setmHasPut(true);
			} else {
				imageView.setmHasPut(false);
			}
		}
	}

	// Key code 12 deletes the last digit, 10 clears the input, -1 only refreshes the state.
	private void handleKeyInput(int v) {
		// From NONE the state advances only when passcode is empty; -1 hides the positive button,
		// and any other code shows cancel.
		if (inputState == InputState.NONE) {
			if (v == -1) {
				positiveButton.setVisibility(View.GONE);
			} else {
				cancelButton.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(passcode)) {
				inputState = InputState.NeedToInput;
				if (verifyMode) {
					tipView.setText(R.string.type_original_passcode);
				} else {
					tipView.setText(R.string.type_new_passcode);
				}
			}
		} else if (inputState == InputState.NeedToInput) {
			if (v != -1) {
				if (v == 12) {
					if (passcode.length() > 0) {
						passcode = passcode.substring(0, passcode.length() - 1);
					} else {
						passcode = "";
					}
				} else if (v == 10) {
					passcode = "";
				} else {
					// Appends the decimal text of the code, so digit 7 adds "7".
					passcode += (v);
				}
			}
			showDigits(passcode.length());
			// The fourth digit switches to confirmation at once and hides cancel; the posted task
			// runs 200 ms later.
			if (passcode.length() == 4) {
				cancelButton.setVisibility(View.GONE);
				inputState = InputState.NeedToConfirm;
				tipView.setText(R.string.type_passcode_again);
				handler.postDelayed(new PasscodeEnteredTask(this), 200L);
			} else {
				showDigits(passcode.length());
			}
		} else if (inputState == InputState.NeedToConfirm) {
			if (v != -1) {
				if (v == 12) {
					if (confirmPasscode.length() > 0) {
						confirmPasscode = confirmPasscode.substring(0, confirmPasscode.length() - 1);
					} else {
						confirmPasscode = "";
					}
				} else if (v == 10) {
					confirmPasscode = "";
				} else {
					confirmPasscode += (v);
				}
			}
			if (confirmPasscode.length() == 4) {
				// Example: first 1234 then 1235 fails, clearing only the second entry and keeping
				// 1234; entering 1234 again reaches Over and shows both buttons.
				if (passcode.equals(confirmPasscode)) {
					inputState = InputState.Over;
					cancelButton.setVisibility(View.VISIBLE);
					positiveButton.setVisibility(View.VISIBLE);
					tipView.setText(R.string.type_passcode_confirmed);
					showDigits(4);
				} else {
					confirmPasscode = "";
					tipView.setText(R.string.draw_pattern_wrong);
					showDigits(0);
					handler.postDelayed(new PasscodeMismatchTask(this), 200L);
				}
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				showDigits(confirmPasscode.length());
			}
		} else if (inputState == InputState.Over) {
			// Any key after a confirmed code starts over with both entries cleared.
			positiveButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			passcode = "";
			confirmPasscode = "";
			inputState = InputState.NeedToInput;
			tipView.setText(R.string.type_passcode);
			showDigits(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			// Cancel returns to NONE, and the handleKeyInput(-1) call below moves straight on to
			// NeedToInput with the new-passcode prompt.
			passcode = "";
			confirmPasscode = "";
			inputState = InputState.NONE;
			showDigits(0);
			handleKeyInput(-1);
			break;
		case R.id.positive_button:
			// The shown code makes this button visible only in Over, so passcode holds four
			// confirmed digits here.
			lockSettings.password = passcode;
			// A number passcode (1) is now chosen.
			lockSettings.passwordStyle = 1;
			appPrefs.putInt("UNLOCK_PASSWORD_STYLE_PAST", 1);
			// Empty text is never handed to the checker; the settings are saved either way.
			if (!TextUtils.isEmpty(lockSettings.password))
				passwordManager.savePassword(lockSettings.password, 0);
			lockSettings.save();
			setResult(Activity.RESULT_OK, getIntent());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onKeyPressed(int code) {
		// Verify mode edits inputBuffer with the same 12 and 10 key rules, but the check waits for
		// the key release.
		if (verifyMode) {
			if (code != -1) {
				if (code == 12) {
					if (inputBuffer.length() > 0) {
						inputBuffer = inputBuffer.substring(0,
								inputBuffer.length() - 1);
					} else {
						inputBuffer = "";
					}
				} else if (code == 10) {
					inputBuffer = "";
				} else {
					inputBuffer += (code);
				}
			}
			showDigits(inputBuffer.length());
		} else {
			handleKeyInput(code);
		}
	}

	@Override
	public void onKeyReleased(int code) {
		// The buffer reaches four on the fourth press and is tested on that key's release; time
		// passcodes count only if TIME_PASSCODE was on at creation. A longer buffer is wiped.
		if (inputBuffer.length() == 4) {
			if (passwordManager.checkPassword(inputBuffer)
					|| (timePasscodeEnabled && LockUtils.isTimePasscode(this,
							inputBuffer))) {
				finishVerification();
			} else {
				handler.postDelayed(new VerifyFailedTask(this),
						100L);
			}
		} else if (inputBuffer.length() > 4) {
			inputBuffer = "";
			showDigits(0);
		}

	}

	private void finishVerification() {
		// A non-zero style that still needs a password leads to further steps; lockStyle 0 or a
		// no-password style just returns OK.
		if (lockSettings.lockStyle != 0
				&& !LockStyleUtil.isNoPasswordStyle(lockSettings.lockStyle, lockSettings.lockSubStyle)) {
			if (appPrefs.getBoolean("app_verify_password", true)) {
				final Intent intent = getIntent();
				// Reopens this screen with the same intent; verify_password is cleared before the
				// new instance's onCreate runs, so it opens in set mode and reports back through
				// onActivityResult.
				startActivityForResult(intent, 1);
				appPrefs.putBoolean("verify_password", false);
			} else {

				// One-shot flag, cleared once honored: return OK to the caller instead of opening
				// the password settings screen.
				final boolean closeDiyLocker = appPrefs.getBoolean("CLOSE_DIYLOCKER", false);
				if (closeDiyLocker) {
					setResult(Activity.RESULT_OK, getIntent());
					finish();
					appPrefs.putBoolean("CLOSE_DIYLOCKER", false);
				} else {
					Intent intent = new Intent(this,
							PasswordSettingActivity.class);
					startActivity(intent);
					finish();
					appPrefs.putBoolean("verify_password", false);
				}
			}
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
