package com.bribetix.scene.frame.grid.lockstyle;

import android.content.Context;
import android.text.TextUtils;

import com.bribetix.scene.frame.grid.data.SettingsStore;

/**
 * Keeps the lock passcode (type 0) and the backup password (type 1) in the settings store and
 * tells whether the stored passcode lets a password style be shown.
 */
public class UnlockStyleChecker {
	private final Context context;
	private final SettingsStore settings;

	public UnlockStyleChecker(Context context) {
		this.context = context;
		settings = new SettingsStore(context);
	}

	/**
	 * Pattern styles (1, 4) need a saved passcode.
	 */
	public boolean isBasicStyleReady() {
		return !TextUtils.isEmpty(settings.getString("PASSCODE", ""));
	}

	/**
	 * Number and picture styles (2, 3, 5, 8) take four digits on their keypads, so the saved
	 * passcode must be four digits.
	 */
	public boolean isAdvancedStyleReady() {
		return settings.getString("PASSCODE", "").matches("\\d{4}");
	}

	/**
	 * True when pwd is the saved backup password; never true while none is saved.
	 */
	public boolean isPasswordCorrect(String pwd) {
		String backup = settings.getString("BACKUP_PASSWORD", "");
		return !TextUtils.isEmpty(backup) && backup.equals(pwd);
	}

	/**
	 * True when input is the saved lock passcode; never true while none is saved.
	 */
	public boolean checkPassword(String input) {
		String passcode = settings.getString("PASSCODE", "");
		return !TextUtils.isEmpty(passcode) && passcode.equals(input);
	}

	/**
	 * type 0 saves the lock passcode (also into LockSettings.password), type 1 the backup
	 * password.
	 */
	public void savePassword(String password, int type) {
		if (type == 0) {
			settings.putString("PASSCODE", password);
			LockSettings.getInstance(context).password = password;
		} else if (type == 1) {
			settings.putString("BACKUP_PASSWORD", password);
		}
	}
}
