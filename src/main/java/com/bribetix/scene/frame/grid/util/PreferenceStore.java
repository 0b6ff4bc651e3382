package com.bribetix.scene.frame.grid.util;

import android.content.Context;

import com.bribetix.scene.frame.grid.data.SettingsStore;

/**
 * The user preference store: switches of the settings screens, unlock sound, music position and
 * the security question, kept in the "user_prefs" preferences file. A value read with another
 * type than it was written throws ClassCastException, as SharedPreferences does.
 */
public class PreferenceStore extends SettingsStore {

	public PreferenceStore(Context context) {
		super(context, "user_prefs");
	}

	/**
	 * The chosen security question, 1-based in R.array.confirm_questions; 0 when none was chosen.
	 */
	public int getSecurityQuestion() {
		return getInt("SECURITY_QUESTION", 0);
	}

	/**
	 * The answer to the security question; empty when none was saved.
	 */
	public String getSecurityAnswer() {
		return getString("SECURITY_ANSWER", "");
	}
}
