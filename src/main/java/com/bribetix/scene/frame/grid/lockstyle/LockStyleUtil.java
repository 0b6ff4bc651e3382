package com.bribetix.scene.frame.grid.lockstyle;

/**
 * Rules over the style numbers. Password styles: 0 = none (slide to unlock), 1 = number
 * passcode, 2 = pattern. Unlock styles: 0 = slide, 1 and 4 = pattern, 2, 3, 5, 8 and 9 = number
 * keypads, 11 = picture grid; the slide style shows the keypad of its password style.
 */
public class LockStyleUtil {

	public static boolean isNoPassword(int passwordStyle) {
		return passwordStyle == 0;
	}

	/**
	 * A pattern is asked at every unlock: it gets no delay window after locking.
	 */
	public static boolean isQuickPassword(int passwordStyle) {
		return passwordStyle == 2;
	}

	public static boolean isPatternStyle(int lockStyle, int passwordStyle) {
		return lockStyle == 1 || lockStyle == 4 || (lockStyle == 0 && passwordStyle == 2);
	}

	public static boolean isNumberStyle(int lockStyle, int passwordStyle) {
		switch (lockStyle) {
		case 2:
		case 3:
		case 5:
		case 8:
		case 9:
			return true;
		case 0:
			return passwordStyle == 1;
		default:
			return false;
		}
	}

	/**
	 * Number keypads and the picture grid take the passcode set on the picture password screen,
	 * so after a forgotten passcode that screen must set a new one.
	 */
	public static boolean needsPicturePassword(int unlockStyle, int passwordStyle) {
		return unlockStyle == 11 || isNumberStyle(unlockStyle, passwordStyle);
	}

	/**
	 * lockSubStyle is the password style chosen with lockStyle; true when the pair shows no
	 * password screen.
	 */
	public static boolean isNoPasswordStyle(int lockStyle, int lockSubStyle) {
		return lockStyle != 11 && !isPatternStyle(lockStyle, lockSubStyle)
				&& !isNumberStyle(lockStyle, lockSubStyle);
	}
}
