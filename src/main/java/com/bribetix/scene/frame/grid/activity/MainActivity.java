package com.bribetix.scene.frame.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.custom.CropBackgroundActivity;
import com.bribetix.scene.frame.grid.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.grid.lockstyle.LockPatternCategoryActivity;
import com.bribetix.scene.frame.grid.lockstyle.LockSlideStyleActivity;
import com.bribetix.scene.frame.grid.service.LockScreenService;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.WallpaperSetFinishedDialog;
import com.bribetix.scene.frame.grid.ztui.materialdesign.SwitchButton;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Main screen: the locker switch, the lock screen preview and one entry per settings screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final int REQUEST_CROP = 1;
	private static final int REQUEST_VERIFY = 2;
	private PreferenceStore userPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		userPrefs = new PreferenceStore(LockerApplication.getInstance());
		SwitchButton lockerSwitch = (SwitchButton) findViewById(R.id.locker_switch);
		// Read the same way as LockScreenManager: unset means on.
		lockerSwitch.setChecked(userPrefs.getBoolean("active_locker_preference", true));
		lockerSwitch.setOnCheckedChangeListener(this);
		final int[] entries = { R.id.preview_locker, R.id.entry_wallpaper, R.id.entry_slide_style,
				R.id.entry_pattern_style, R.id.entry_passcode, R.id.entry_music,
				R.id.entry_widget_settings, R.id.entry_feedback };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
			new WallpaperSetFinishedDialog(this).show();
		} else if (requestCode == REQUEST_VERIFY && resultCode == RESULT_OK) {
			// A verified old code leads to the password settings, whatever style was applied.
			startActivity(new Intent(this, PasswordSettingActivity.class));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		userPrefs.putBoolean("active_locker_preference", isChecked);
		Intent service = new Intent(this, LockScreenService.class);
		if (isChecked) {
			startService(service);
		} else {
			stopService(service);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.preview_locker:
			sendBroadcast(new Intent("ACTION_PREVIEW_LOCKER"));
			break;
		case R.id.entry_wallpaper:
			startActivityForResult(new Intent(this, CropBackgroundActivity.class), REQUEST_CROP);
			break;
		case R.id.entry_slide_style:
			startActivity(new Intent(this, LockSlideStyleActivity.class));
			break;
		case R.id.entry_pattern_style:
			startActivity(new Intent(this, LockPatternCategoryActivity.class));
			break;
		case R.id.entry_passcode:
			// With a passcode set, the old one is verified before the settings screen opens.
			boolean verify = !TextUtils.isEmpty(lockSettings.password);
			appPrefs.putBoolean("verify_password", verify);
			appPrefs.putBoolean("app_verify_password", false);
			Intent passcode = new Intent(this, LockGPicturePasswordActivity.class);
			if (verify) {
				startActivityForResult(passcode, REQUEST_VERIFY);
			} else {
				startActivity(passcode);
			}
			break;
		case R.id.entry_music:
			startActivity(new Intent(this, MusicSelectActivity.class));
			break;
		case R.id.entry_widget_settings:
			startActivity(new Intent(this, WidgetSettingsFragment.class));
			break;
		case R.id.entry_feedback:
			startActivity(new Intent(this, WechatFeedbackActivity.class));
			break;
		default:
			break;
		}
	}
}
