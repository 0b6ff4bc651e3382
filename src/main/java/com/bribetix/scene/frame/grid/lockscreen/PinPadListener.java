/*
 * Feeds keypad presses into the owner's inputPassword and dot indicator, then checks a four-digit
 * entry when a key is released. A match against passwordChecker, or a time passcode when
 * altPasswordEnabled, unlocks. A miss posts DelayedUnlockTask 100 ms later.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.widget.KeypadCallback;

class PinPadListener implements KeypadCallback {
	final LockGPictureCellLayout owner;

	PinPadListener(LockGPictureCellLayout layout) {
		owner = layout;
	}

	// key 10 clears the input, 12 deletes the last digit, -1 is an empty key
	@Override
	public void onKeyPressed(int button) {
		if (button == 10) {
			owner.inputPassword = "";
			owner.updateIndicator(0);
		} else {
			if (button != -1) {
				if (button == 12) {
					if (owner.inputPassword.length() > 0) {
						owner.inputPassword = owner.inputPassword.substring(0, owner.inputPassword.length() - 1);
					} else {
						owner.inputPassword = "";
					}
				} else {
					// Any other key value is appended as its decimal text, e.g. 7 turns "12" into
					// "127".
					owner.inputPassword = owner.inputPassword + button;
				}
			}
			owner.updateIndicator(owner.inputPassword.length());
		}
	}

	@Override
	public void onKeyReleased(int button) {
		if (button == 10) {
			if (owner.workspace != null) {
				owner.workspace.hideSlidingScreen();
			}
		} else if (owner.inputPassword.length() == 4) {
			if (owner.passwordChecker.checkPassword(owner.inputPassword)
					|| (owner.altPasswordEnabled && LockUtils.isTimePasscode(owner.context, owner.inputPassword))) {
				owner.unlock();
			} else {
				owner.handler.postDelayed(new DelayedUnlockTask(this), 100);
			}
		} else if (owner.inputPassword.length() > 4) {
			owner.inputPassword = "";
			owner.updateIndicator(0);
		}
	}
}
