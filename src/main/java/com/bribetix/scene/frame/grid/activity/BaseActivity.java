/*
 * Base screen for the app's activities: it removes the window title, loads the shared settings and
 * lock settings, and on KitKat and later makes the status bar translucent with the title bar
 * background behind it. It also wires the layout's Titlebar to this activity when a subclass sets
 * its content view. It offers helpers to shake a view, finish with an OK result, and open the
 * picture password screen when the stored password style differs from the current one.
 */
package com.bribetix.scene.frame.grid.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.widget.TitleBarClickListener;
import com.bribetix.scene.frame.grid.widget.Titlebar;
import com.bribetix.scene.frame.grid.widget.TitlebarTinter;
import com.bribetix.scene.frame.lovephotobt.R;

public abstract class BaseActivity
		extends
			android.support.v4.app.FragmentActivity
		implements
			TitleBarClickListener {

	/**
	 * base settings store
	 */
	protected SettingsStore appPrefs;
	/**
	 * lock settings
	 */
	protected LockSettings lockSettings;
	/**
	 * Found lazily by initTitlebar; it stays null when the layout has no R.id.titlebar view.
	 */
	private Titlebar titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before super.onCreate and any setContentView, or
		// the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		appPrefs = new SettingsStore(LockerApplication.getInstance());
		lockSettings=LockSettings.getInstance(getApplicationContext());
		// The tinter paints the title_bg drawable under the now translucent status bar so content
		// does not show through it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setStatusBarTranslucent(true);
			TitlebarTinter tinter = new TitlebarTinter(this);
			tinter.setTranslucent(true);
			tinter.setBackground(getResources().getDrawable(R.drawable.title_bg));
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		// The title bar is looked up right after the layout is inflated, so subclasses get it
		// wired without calling initTitlebar themselves.
		super.setContentView(layoutResId);
		initTitlebar();
	}
	

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarTranslucent(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * If the lookup finds nothing, the field stays null and the next call searches again, so the
	 * method can return null.
	 */
	protected Titlebar initTitlebar() {
		if (titlebar == null) {
			titlebar = (Titlebar) findViewById(R.id.titlebar);
			if (null != titlebar) {
				titlebar.setOnTitleBarClickListener(BaseActivity.this);
				// The first title shown is the activity's own title, for example its manifest
				// label.
				titlebar.setTitle(this.getTitle().toString());
			}
		}
		return titlebar;
	}

	@Override
	public void setTitle(int titleId) {
		// Titles set before setContentView are dropped, because setTitleText does nothing while
		// titlebar is null.
		setTitleText(getString(titleId));
	}
	
	protected void setTitleText(String title) {
		if(titlebar!=null)
			titlebar.setTitle(title);
	}
	
	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onMenuClick() {
	}
	
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		 super.finish();
	}

	/**
	 * The offsets swing left and right with shrinking size (-50, 40, -30, 20, -10 pixels), each
	 * returning to 0, over 300 ms at constant speed.
	 */
	public void shakeView(View view) {
		if (view != null) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(view,
					"translationX", -50f, 0f, 40f, 0f, -30f, 0f, 20f, 0f, -10f, 0f);
			animator.setDuration(300);
			animator.setInterpolator(new LinearInterpolator());
			animator.start();
		}
	}
	
	protected void finishWithResult(){
		// Returns the launching intent as the result data.
		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	/**
	 * Opens the picture password screen when the password style has changed.
	 * Returns whether the password style has changed.
	 */
	protected boolean checkPasswordStyle(){
		// Both stored keys default to 0 when absent. The method returns true whenever the styles
		// differ, even if neither branch opens the password screen. For example, past 0, current
		// style 1 and unlock style 11 open the screen with verify_password false. Past 1 with a
		// stored UNLOCK_STYLE of 11 opens it with verify_password true. Both cases use request
		// code 1.
		int passwordStylePast = appPrefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
		Log.i("qrs,,base密码按钮++",lockSettings.passwordStyle+"");
		int oldUnlockStyle=appPrefs.getInt("UNLOCK_STYLE", 0);
		 if(lockSettings.passwordStyle != passwordStylePast){
	        	if(passwordStylePast == 0 ){
	        		if(lockSettings.passwordStyle == 1&&lockSettings.unlockStyle==11){
	        			final Intent mIntentPattern = new Intent(BaseActivity.this, LockGPicturePasswordActivity.class);
	        			appPrefs.putBoolean("verify_password", false);
	        			appPrefs.putBoolean("app_verify_password", true);
	        			startActivityForResult(mIntentPattern, 1);
	        		}
	        	}else if(passwordStylePast == 1){
	        		if(oldUnlockStyle==11){
	        			final Intent mIntentPattern = new Intent(BaseActivity.this, LockGPicturePasswordActivity.class);
	        			appPrefs.putBoolean("verify_password", true);
	        			appPrefs.putBoolean("app_verify_password", true);
	        			startActivityForResult(mIntentPattern, 1);
	        		}
	        	}
		 }else
			 return false;
		return true;
	}
}
