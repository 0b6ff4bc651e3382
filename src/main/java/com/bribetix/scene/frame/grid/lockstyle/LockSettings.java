package com.bribetix.scene.frame.grid.lockstyle;

import android.content.Context;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * The lock style the style screens edit and the lock screen reads. Loaded from the settings
 * store (and the music mode from the preference store); save() writes every field back to the
 * key it came from. playing is the music state of this run and is not stored.
 */
public class LockSettings {
	private static LockSettings instance;

	private final SettingsStore settings;
	private final PreferenceStore prefs;
	private final Context context;

	/** 0 = no password, 1 = number passcode, 2 = pattern (UNLOCK_PASSWORD_STYLE_PAST). */
	public int passwordStyle;
	/** Unlock screen style as the lock screen reads it (UNLOCK_STYLE): 0 = slide. */
	public int unlockStyle;
	/** Style chosen on the style screens, and its password kind (see LockStyleUtil). */
	public int lockStyle;
	public int lockSubStyle;
	public String password;
	public int passcodeColor;
	public int slideTextColor;
	public int slideFontIndex;
	private String slideText;
	private float slideTextSize;
	public boolean playing;
	/** Music mode: 1 = in order, 2 = single, 3 = random (MUSIC_CONTROL_POS). */
	public int playMode;

	private LockSettings(Context context) {
		this.context = context;
		settings = new SettingsStore(context);
		prefs = new PreferenceStore(context);
		passwordStyle = settings.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
		unlockStyle = settings.getInt("UNLOCK_STYLE", 0);
		lockStyle = settings.getInt("LOCK_STYLE", 0);
		lockSubStyle = settings.getInt("LOCK_SUB_STYLE", 0);
		password = settings.getString("PASSCODE", "");
		passcodeColor = settings.getInt("PASSCODE_COLOR",
				context.getResources().getColor(R.color.number_passcode));
		loadSlideStyle();
		playMode = prefs.getInt("MUSIC_CONTROL_POS", 1);
	}

	/** Rereads the stored slide text style, dropping changes that were not applied. */
	public void loadSlideStyle() {
		slideTextColor = settings.getInt("SLIDE_COLOR", 0xffffffff);
		slideFontIndex = settings.getInt("SLIDE_FONT", 0);
		slideText = settings.getString("SLIDE_TEXT", context.getString(R.string.silde_to_unlock));
		slideTextSize = settings.getFloat("SLIDE_FONT_SIZE", 60.0f);
	}

	public static synchronized LockSettings getInstance(Context context) {
		if (instance == null) {
			instance = new LockSettings(context.getApplicationContext());
		}
		return instance;
	}

	public String getSlideText() {
		return slideText;
	}

	public void setSlideText(String text) {
		slideText = text;
	}

	public float getSlideTextSize() {
		return slideTextSize;
	}

	public void setSlideTextSize(float size) {
		slideTextSize = size;
	}

	public void save() {
		settings.putInt("UNLOCK_PASSWORD_STYLE_PAST", passwordStyle);
		settings.putInt("UNLOCK_STYLE", unlockStyle);
		settings.putInt("LOCK_STYLE", lockStyle);
		settings.putInt("LOCK_SUB_STYLE", lockSubStyle);
		settings.putString("PASSCODE", password);
		settings.putInt("PASSCODE_COLOR", passcodeColor);
		settings.putInt("SLIDE_COLOR", slideTextColor);
		settings.putInt("SLIDE_FONT", slideFontIndex);
		settings.putString("SLIDE_TEXT", slideText);
		settings.putFloat("SLIDE_FONT_SIZE", slideTextSize);
		prefs.putInt("MUSIC_CONTROL_POS", playMode);
	}
}
