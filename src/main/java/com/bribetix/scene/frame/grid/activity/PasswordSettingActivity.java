package com.bribetix.scene.frame.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Opened after the passcode was verified: change the passcode, turn it off, or set the security
 * question and answer that the lock screen's "forgot" panel asks.
 */
public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {

	private PreferenceStore userPrefs;
	private Spinner questionSpinner;
	private EditText answerEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting);
		userPrefs = new PreferenceStore(LockerApplication.getInstance());
		questionSpinner = (Spinner) findViewById(R.id.security_question_spinner);
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.confirm_questions, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		questionSpinner.setAdapter(adapter);
		// The stored question is 1-based, 0 meaning none, as the lock screen reads it.
		questionSpinner.setSelection(Math.max(userPrefs.getSecurityQuestion(), 1) - 1);
		answerEntry = (EditText) findViewById(R.id.security_answer_entry);
		answerEntry.setText(userPrefs.getSecurityAnswer());
		findViewById(R.id.change_passcode_button).setOnClickListener(this);
		findViewById(R.id.turn_off_passcode_button).setOnClickListener(this);
		findViewById(R.id.save_security_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_passcode_button:
			appPrefs.putBoolean("verify_password", false);
			appPrefs.putBoolean("PASSWORD_SET_TITLE", true);
			startActivity(new Intent(this, LockGPicturePasswordActivity.class));
			break;
		case R.id.turn_off_passcode_button:
			lockSettings.password = "";
			lockSettings.passwordStyle = 0;
			lockSettings.unlockStyle = 0;
			lockSettings.lockStyle = 0;
			lockSettings.lockSubStyle = 0;
			lockSettings.save();
			finishWithResult();
			break;
		case R.id.save_security_button:
			final String answer = answerEntry.getText().toString().trim();
			if (TextUtils.isEmpty(answer)) {
				Toast.makeText(this, R.string.security_answer_empty, Toast.LENGTH_SHORT).show();
			} else {
				userPrefs.putInt("SECURITY_QUESTION", questionSpinner.getSelectedItemPosition() + 1);
				userPrefs.putString("SECURITY_ANSWER", answer);
				Toast.makeText(this, R.string.security_saved, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
