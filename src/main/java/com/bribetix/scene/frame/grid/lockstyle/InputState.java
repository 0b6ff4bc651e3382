package com.bribetix.scene.frame.grid.lockstyle;

/**
 * Steps of setting a passcode: first entry, confirmation, then confirmed.
 */
enum InputState {
	NONE, NeedToInput, NeedToConfirm, Over
}
