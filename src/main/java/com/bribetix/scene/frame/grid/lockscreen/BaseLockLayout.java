/*
 * Base page for the lock screen. The constructor gathers the shared screen info, both settings
 * stores, an inflater and two stored style values, so subclasses start with them ready. The page
 * fills whatever size its parent allows and gives its children an exact spec of that size. It
 * neither intercepts nor consumes touches itself, which leaves them to children and the parent.
 * animateShake is the shared error cue that subclasses and helpers call on a view.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;

public class BaseLockLayout extends RelativeLayout {
	public Context context;
	protected ScreenInfo screenInfo;
	protected SettingsStore prefStore;
	protected LockSettings lockSettings;
	protected PreferenceStore prefs;
	protected int passwordStyle = 0;
	protected LayoutInflater inflater;
	int unlockStyle;

	public BaseLockLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseLockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		screenInfo = ScreenInfo.getInstance();
		prefStore = new SettingsStore(LockerApplication.getInstance());
		lockSettings = LockSettings.getInstance(LockerApplication.getInstance());
		prefs = new PreferenceStore(this.context);
		inflater = LayoutInflater.from(this.context);
		// Both style keys fall back to 0 when unset, and this class reads them only once, here.
		passwordStyle = prefStore.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
		unlockStyle = prefStore.getInt("UNLOCK_STYLE", 0);
	}

	protected void animateShake(View target) {
		if (target != null) {
			// The keyframes swing left and right with shrinking size and end at 0, so the view
			// returns to its place: 10 values give 9 steps of about 33 ms each in the 300 ms run.
			ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(target, "translationX", -50.0f,
																									0, 40, 0, -30, 0, 20, 0, -10,
																									0);
			shakeAnim.setDuration(300L);
			shakeAnim.setInterpolator(new LinearInterpolator());
			shakeAnim.start();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec size for EXACTLY and AT_MOST but 0 for UNSPECIFIED.
		// getChildMeasureSpec, given that size as a fixed child dimension, turns it into an
		// EXACTLY spec, so RelativeLayout lays out against the full page.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// measure the child view
		final int widthSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
		final int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
