/*
 * Shared helpers for the lock tests. startService nulls the cached "instance" field of each listed
 * singleton, then starts the lock service as the system would. broadcast sends an intent and calls
 * idle, which runs the main looper, then the worker handler's looper, then the main looper again,
 * so work handed to the worker and posted back is done before the caller asserts. overlays lists
 * the LockScreen views in the shadow window manager, and install registers a fake package whose
 * launcher activity is pkg + ".Main".
 */
package com.bribetix.scene.frame.grid.lockmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.cache.CoverCache;
import com.bribetix.scene.frame.grid.cache.MusicCache;
import com.bribetix.scene.frame.grid.cache.NotificationCache;
import com.bribetix.scene.frame.grid.lockscreen.LockScreen;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.receiver.CallStateObservable;
import com.bribetix.scene.frame.grid.receiver.NotificationObservable;
import com.bribetix.scene.frame.grid.receiver.PackageObservable;
import com.bribetix.scene.frame.grid.receiver.ScreenObservable;
import com.bribetix.scene.frame.grid.service.LockScreenService;
import com.bribetix.scene.frame.grid.util.AudioUtils;
import com.bribetix.scene.frame.grid.util.BitmapUtils;
import com.bribetix.scene.frame.grid.util.LockHelper;
import com.bribetix.scene.frame.grid.util.LockerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Starts the lock service the way the app does, on singletons cleared of earlier tests' contexts. */
public class LockTestSupport {
	public static ServiceController<LockScreenService> startService() {
		for (Class<?> c : new Class<?>[] { LockScreenManager.class, ScreenObservable.class,
				CallStateObservable.class, NotificationObservable.class, PackageObservable.class,
				CoverCache.class, NotificationCache.class, MusicCache.class, AudioUtils.class,
				LockHelper.class, LockerConfig.class, LockSettings.class, BitmapUtils.class }) {
			// Every class listed must declare a static field named "instance", or this reflective
			// write fails.
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		// Runs onCreate and then onStartCommand with flags 0 and start id 1. The returned
		// controller's get() gives the service instance.
		return Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
	}

	public static LockScreenManager manager() {
		// Because startService nulled the instance, this is the manager created since the last
		// start, not one kept from an earlier test.
		return LockScreenManager.getInstance(app());
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void broadcast(Intent intent) {
		app().sendBroadcast(intent);
		// Delivery and its handlers run on loopers, so without idling the broadcast's effects
		// would not yet be visible.
		idle();
	}

	/** Runs the main looper, then the work it handed to the worker, then what that posted back. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the tasks queued on the application's worker handler; the following main-looper
		// pass runs whatever those tasks posted back.
		shadowOf(LockerApplication.handler.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lock screens added to the window manager. */
	public static List<LockScreen> overlays() {
		WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		List<LockScreen> overlays = new ArrayList<>();
		// Only LockScreen views count; any other window the code adds is left out of the result.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			if (view instanceof LockScreen) {
				overlays.add((LockScreen) view);
			}
		}
		return overlays;
	}

	/** Installs pkg with an icon and a launcher activity. */
	public static void install(String pkg) throws Exception {
		Application app = app();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The package name is set on both PackageInfo and its ApplicationInfo before the shadow
		// package manager installs it.
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF3366CC));
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		// The MAIN/LAUNCHER filter makes launch-intent queries for pkg resolve to pkg + ".Main".
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
