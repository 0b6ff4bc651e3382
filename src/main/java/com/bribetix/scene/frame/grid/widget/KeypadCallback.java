package com.bribetix.scene.frame.grid.widget;

/**
 * Keys of a passcode keypad: digits 0-9 as themselves, 10 = clear/cancel, 12 = delete, -1 = an
 * empty key. onKeyPressed comes when a key goes down, onKeyReleased when it comes up.
 */
public interface KeypadCallback {
	void onKeyPressed(int button);

	void onKeyReleased(int button);
}
