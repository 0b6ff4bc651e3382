// Stand-in for the account sign-in service behind the "forgot passcode" account option, used by
// LockPasswordView and ActionReceiver. No account is ever signed in and no sign-in is ever under
// way, so the lock screen offers only the backup password and the security question.
package com.bribetix.scene.frame.grid.util;

import android.content.Context;

public class LoginUtils {

	/** The signed-in account name; always null (see above). */
	public static String getAccount(Context context) {
		return null;
	}

	public static boolean isLoginInProgress(Context context) {
		return false;
	}

	/** Nothing to close: no sign-in is started here. */
	public static void finishLogin(Context context) {
	}
}
