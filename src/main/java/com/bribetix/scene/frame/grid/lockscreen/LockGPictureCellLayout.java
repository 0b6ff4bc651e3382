package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.grid.lockstyle.UnlockStyleChecker;
import com.bribetix.scene.frame.grid.widget.InputImageView;
import com.bribetix.scene.frame.grid.widget.LockGridPictureView;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Password screen of the number and picture styles: a keypad for the 4-digit passcode and its
 * four indicator dots. Keys are handled by PinPadListener; the forgot panels are the ones of
 * LockPasswordView.
 */
public class LockGPictureCellLayout extends LockPasswordView {
	String inputPassword = "";
	int failCount = 0;
	LinearLayout indicatorView;
	View forgotView;
	View diyForgotView;
	UnlockStyleChecker passwordChecker;
	boolean altPasswordEnabled;

	public LockGPictureCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		passwordChecker = new UnlockStyleChecker(this.context);
		altPasswordEnabled = timePasscode;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		indicatorView = (LinearLayout) findViewById(R.id.digit_linear);
		forgotView = findViewById(R.id.password_question_layout);
		diyForgotView = findViewById(R.id.password_style_layout);
		LockGridPictureView keypad = (LockGridPictureView) findViewById(R.id.grid_locker);
		keypad.setOnPictureListener(new PinPadListener(this));
		keypad.setup(1f, prefStore.getFloat("GRID_PICTURE_SCALE", 1f), lockSettings.passcodeColor, true);
		updateIndicator(0);
	}

	/**
	 * The first size dots are filled.
	 */
	void updateIndicator(int size) {
		for (int i = 0; i < indicatorView.getChildCount(); i++) {
			InputImageView dot = (InputImageView) indicatorView.getChildAt(i);
			dot.setColor(lockSettings.passcodeColor);
			dot.setmHasPut(i < size);
		}
	}

	void unlock() {
		inputPassword = "";
		failCount = 0;
		updateIndicator(0);
		sendUnlockBroadcast();
	}
}
