/*
 * Offers two fallback ways to unlock: a backup password and the answer to a stored security
 * question. The view wires its children and listeners once it is inflated. Clicks and editor
 * actions route to checkPassword or checkSecurityAnswer. A match sends an ACTION_UNLOCK broadcast
 * carrying msgPkgName, then may open the picture-password activity. Opening either panel hides the
 * main passcode UI according to passwordStyle: style 1 hides number_content, and style 2 hides
 * enter_passcode and uses the visibility callback. resetViews restores that UI. If no answer is
 * stored, "forgot" falls back to an ACTION_GOOGLE broadcast when the network is up.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.util.LoginUtils;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.util.StyledText;
import com.bribetix.scene.frame.grid.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.grid.lockstyle.LockStyleUtil;
import com.bribetix.scene.frame.grid.lockstyle.UnlockStyleChecker;
import com.bribetix.scene.frame.lovephotobt.R;

public class LockPasswordView extends BaseLockLayout implements TextWatcher, View.OnClickListener,
		TextView.OnEditorActionListener {
	/**
	 * Set through setLockViewVisibilityCallback; it stays null until then, and setViewVisibility
	 * skips it while it is null.
	 */
	private LockViewVisibilityCallback lockViewCallback;
	LinearLayout passwordStyleLayout;
	LinearLayout questionLayout;
	LinearLayout securityLayout;
	LinearLayout passwordLayout;
	EditText passwordEntry;
	EditText securityEntry;
	TextView passwordNotice;
	TextView securityNotice;
	TextView google_text;
	TextView security_forget_button;
	TextView enter_passcode;
	TextView question_text;

	int inputState;
	UnlockStyleChecker unlockHelper;
	private RelativeLayout number_content;
	/**
	 * Bound to the looper of the thread that builds the view; showTemporaryMessage uses it to
	 * restore a label after 3000 ms.
	 */
	Handler handler = new Handler();
	boolean timePasscode = true;
	private boolean timeBackup = false;
	protected Workspace workspace;

	public void setWorkSpace(Workspace workspace) {
		this.workspace = workspace;
	}

	public LockPasswordView(Context context) {
		this(context, null);
	}

	public LockPasswordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LockPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		unlockHelper = new UnlockStyleChecker(this.context);
		// timeBackup lets checkPassword also accept a time-based passcode from LockUtils in place
		// of the stored password.
		timePasscode = prefStore.getBoolean("TIME_PASSCODE", false);
		timeBackup = prefStore.getBoolean("TIME_BACKUP", false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Package name placed in EXTRA_PKGNAME of the unlock broadcast; it is an empty string until
	 * setMsgPkgname is called.
	 */
	private String msgPkgName = "";

	public void setMsgPkgname(String pkg) {
		msgPkgName = pkg;
	}

	void sendUnlockBroadcast() {
		Intent intent = new Intent("ACTION_UNLOCK");
		// setPackage limits the broadcast to this app's own package, so only its receivers get
		// ACTION_UNLOCK.
		intent.setPackage(context.getPackageName());
		intent.putExtra("EXTRA_PKGNAME", msgPkgName);
		context.sendBroadcast(intent);
	}

	/**
	 * Must run after inflation, because every field is found by id. Only one of
	 * passwordStyleLayout and questionLayout is looked up, chosen by AUTO_START_DIY; the code that
	 * later hides one checks the same flag, so the other is never touched.
	 */
	void initViews() {
		number_content = (RelativeLayout) findViewById(R.id.number_content);
		enter_passcode = (TextView) findViewById(R.id.enter_passcode);
		if (prefs.getBoolean("AUTO_START_DIY", false)) {
			passwordStyleLayout = (LinearLayout) findViewById(R.id.password_style_layout);
		} else {
			questionLayout = (LinearLayout) findViewById(R.id.password_question_layout);
		}

		securityLayout = (LinearLayout) findViewById(R.id.password_security_layout);
		securityNotice = (TextView) findViewById(R.id.password_security_notice);
		securityEntry = (EditText) findViewById(R.id.password_security_entry);
		securityEntry.setOnEditorActionListener(this);
		securityEntry.addTextChangedListener(this);

		question_text = (TextView) findViewById(R.id.question_text);
		// The stored question number is 1-based and 0 means unset. For example, 0 becomes 1 and
		// shows entry 0, and 3 shows entry 2.
		String[] security_question_entries = getResources().getStringArray(R.array.confirm_questions);
		int default_question = prefs.getSecurityQuestion();
		if (default_question == 0) {
			default_question = 1;
		}

		question_text.setText(security_question_entries[default_question - 1]);

		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
		passwordEntry = (EditText) findViewById(R.id.password_entry);
		passwordEntry.setOnEditorActionListener(this);
		passwordEntry.addTextChangedListener(this);
		passwordNotice = (TextView) findViewById(R.id.password_notice);

		google_text = (TextView) findViewById(R.id.google_text);
		security_forget_button = (TextView) findViewById(R.id.security_forget_button);

		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.positive_button).setOnClickListener(this);
		findViewById(R.id.backup_password_button).setOnClickListener(this);
		// With a stored answer, the entry point to the question is security_question_button in DIY
		// mode and the forget button otherwise.
		if (!TextUtils.isEmpty(prefs.getSecurityAnswer())) {
			if (prefs.getBoolean("AUTO_START_DIY", false)) {
				findViewById(R.id.security_question_button).setVisibility(View.VISIBLE);
				findViewById(R.id.security_question_button).setOnClickListener(this);
			} else {
				security_forget_button.setVisibility(View.VISIBLE);
				security_forget_button.setOnClickListener(this);
			}
		}
		// With a signed-in account, both entry points and google_text are shown and wired, whether
		// or not an answer is stored.
		if (LoginUtils.getAccount(context) != null) {
			google_text.setVisibility(View.VISIBLE);
			security_forget_button.setVisibility(View.VISIBLE);
			findViewById(R.id.security_question_button).setVisibility(View.VISIBLE);
			google_text.setOnClickListener(this);
			security_forget_button.setOnClickListener(this);
			findViewById(R.id.security_question_button).setOnClickListener(this);
		}
		findViewById(R.id.security_ok_button).setOnClickListener(this);
		findViewById(R.id.security_cancel_button).setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Both entries share this watcher, so any edit in either one puts both notices back to their
	 * prompts and clears a wrong-answer message.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		passwordNotice.setText(R.string.enter_backup_password);
		securityNotice.setText(R.string.enter_answer);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL covers the hardware Enter key. Returning true consumes the action so the
		// keyboard does not also move focus. Each entry checks its own value.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT) {
			if (v == securityEntry) {
				checkSecurityAnswer();
			} else {
				checkPassword();
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks the backup password and unlocks when it matches.
	 */
	private void checkPassword() {
		String pwd = passwordEntry.getText().toString();
		// Empty input is ignored and no message is shown.
		if (!TextUtils.isEmpty(pwd)) {
			// Either the stored password, checked by UnlockStyleChecker, or a time passcode when
			// TIME_BACKUP is on unlocks. Any other value only changes the notice.
			if (unlockHelper.isPasswordCorrect(pwd) || (timeBackup && LockUtils.isTimePasscode(context, pwd))) {
				sendUnlockBroadcast();
				startPasswordActivity();
			} else {
				passwordNotice.setText(R.string.lockbackup_password_wrong);
			}
		}
	}

	/**
	 * Runs after a successful unlock. It opens the picture-password activity only when
	 * LockStyleUtil reports that the current unlock and password styles need it;
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
	 */
	private void startPasswordActivity() {
		if (LockStyleUtil.needsPicturePassword(unlockStyle, passwordStyle)) {
			Intent intent = new Intent(context, LockGPicturePasswordActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			prefStore.putBoolean("verify_password", false);
			prefStore.putBoolean("PASSWORD_SET_TITLE", true);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			resetViews();
			break;
		case R.id.positive_button:
			checkPassword();
			break;
		case R.id.security_question_button:
			showSecurityQuestion();
			break;
		case R.id.backup_password_button:
			// The backup panel opens only when AUTO_START_DIY is true; otherwise this click
			// changes nothing. It hides the main passcode UI in the same way as
			// showSecurityQuestion, then shows passwordLayout.
			PreferenceStore preferences = new PreferenceStore(context);
			if (preferences.getBoolean("AUTO_START_DIY", false)) {
				if (passwordStyle == 1) {
					number_content.setVisibility(View.INVISIBLE);
				} else if (passwordStyle == 2) {
					enter_passcode.setVisibility(View.INVISIBLE);
					setViewVisibility(INVISIBLE);
				}
				if (prefs.getBoolean("AUTO_START_DIY", false)) {
					passwordStyleLayout.setVisibility(View.INVISIBLE);
				} else {
					questionLayout.setVisibility(View.INVISIBLE);
				}
				passwordLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.security_forget_button:
			showSecurityQuestion();
			break;
		case R.id.google_text:
			// With no network, google_text flashes the network-unavailable text, then returns to
			// google_login after three seconds.
			if (StyledText.isNetworkAvailable(context)) {
				Intent intent = new Intent("ACTION_GOOGLE");
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			} else {
				showTemporaryMessage(google_text, R.string.google_login);
			}
			break;
		case R.id.security_cancel_button:
			resetViews();
			break;
		case R.id.security_ok_button:
			checkSecurityAnswer();
			break;
		default:
			break;
		}
	}

	/**
	 * reset views
	 */
	private void resetViews() {
		// Undoes what opening a panel hid: it restores the main passcode UI for style 1 or 2,
		// empties both entries, hides both panels, sets inputState to 0 and closes the soft
		// keyboard.
		if (passwordStyle == 1) {
			number_content.setVisibility(View.VISIBLE);
		} else if (passwordStyle == 2) {
			enter_passcode.setVisibility(View.VISIBLE);
			setViewVisibility(VISIBLE);
		}
		if (prefs.getBoolean("AUTO_START_DIY", false)) {
			passwordStyleLayout.setVisibility(View.INVISIBLE);
		} else {
			questionLayout.setVisibility(View.INVISIBLE);
		}
		securityEntry.setText("");
		passwordEntry.setText("");
		passwordLayout.setVisibility(View.INVISIBLE);
		securityLayout.setVisibility(View.INVISIBLE);
		inputState = 0;
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				passwordEntry.getWindowToken(), 0);
	}

	/**
	 * The panel is shown only when an answer is stored. Without one, it sends ACTION_GOOGLE when
	 * the network is up, or else flashes a message on the forget button.
	 */
	private void showSecurityQuestion() {
		boolean hasAnswer = !TextUtils.isEmpty(prefs.getSecurityAnswer());
		if (hasAnswer) {
			if (passwordStyle == 1) {
				number_content.setVisibility(View.INVISIBLE);
			} else if (passwordStyle == 2) {
				enter_passcode.setVisibility(View.INVISIBLE);
				setViewVisibility(INVISIBLE);
			}
			if (prefs.getBoolean("AUTO_START_DIY", false)) {
				passwordStyleLayout.setVisibility(View.INVISIBLE);
			} else {
				questionLayout.setVisibility(View.INVISIBLE);
			}
			securityLayout.setVisibility(View.VISIBLE);
		} else if (StyledText.isNetworkAvailable(context)) {
			Intent intent = new Intent("ACTION_GOOGLE");
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} else {
			showTemporaryMessage(security_forget_button, R.string.security_question);
		}
	}

	/**
	 * Always shows network_unavailable first, shakes the view, then sets resId after 3000 ms. Each
	 * call posts its own restore, so two quick calls restore twice.
	 */
	private void showTemporaryMessage(TextView textview, int resId) {
		textview.setText(R.string.network_unavailable);
		animateShake(textview);
		handler.postDelayed(new DelayedTextRunnable(this, textview, resId), 3000);
	}

	/**
	 * Uses an exact String.equals match, so case and spacing count: "Paris" does not match
	 * "paris". Empty input is ignored.
	 */
	private void checkSecurityAnswer() {
		String pwd = securityEntry.getText().toString();
		if (!TextUtils.isEmpty(pwd)) {
			String answer = prefs.getSecurityAnswer();
			if (answer.equals(pwd)) {
				sendUnlockBroadcast();
				startPasswordActivity();
			} else {
				securityNotice.setText(R.string.answer_wrong);
			}
		}
	}

	/**
	 * Does nothing until a callback is registered. Only passcode style 2 calls it, to hide or show
	 * the main lock view.
	 */
	private void setViewVisibility(int visibility) {
		if (lockViewCallback != null) {
			lockViewCallback.setLockViewVisibility(visibility);
		}
	}

	public void setLockViewVisibilityCallback(LockViewVisibilityCallback callback) {
		lockViewCallback = callback;
	}
}
