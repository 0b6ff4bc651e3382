package com.bribetix.scene.frame.grid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user preference store: switches of the settings screens, unlock sound, music position and
 * the security question, kept in the "user_prefs" preferences file. A value read with another
 * type than it was written throws ClassCastException, as SharedPreferences does.
 */
public class PreferenceStore {
	private final SharedPreferences sharedPreferences;

	public PreferenceStore(Context context) {
		sharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sharedPreferences.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}

	public float getFloat(String key, float defValue) {
		return sharedPreferences.getFloat(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * The chosen security question, 1-based in R.array.confirm_questions; 0 when none was chosen.
	 */
	public int getSecurityQuestion() {
		return sharedPreferences.getInt("SECURITY_QUESTION", 0);
	}

	/**
	 * The answer to the security question; empty when none was saved.
	 */
	public String getSecurityAnswer() {
		return sharedPreferences.getString("SECURITY_ANSWER", "");
	}

	public void putInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}

	public void putLong(String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	public void putFloat(String key, float value) {
		sharedPreferences.edit().putFloat(key, value).apply();
	}

	public void putString(String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}
}
