/*
 * Drives one launch of the app under Robolectric. It resolves the launcher activity from the
 * package manager and starts it, then advances the paused main looper so the splash's delayed
 * start fires. It then builds whatever activity was recorded as started, using that intent.
 * Finally it lays out the decor view if needed, draws it into a bitmap, writes that as a PNG, and
 * checks that the splash is finishing.
 */
package com.bribetix.scene.frame.grid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would, lets the splash hand over and writes a screenshot of the
 * main screen. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(cls, launch.setClassName(info.activityInfo.packageName,
				info.activityInfo.name)).setup().get();
		// Robolectric's main looper does not run on its own, so idling 1.5 s of simulated time
		// runs the splash's delayed callbacks. getNextStartedActivity returns null if nothing was
		// started by then.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View decor = main.getWindow().getDecorView();
		// A zero width means the window was never laid out, so a fixed 320 by 470 layout is
		// forced. createBitmap rejects a zero size.
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 320, 470);
		}
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// The system property startapp.png overrides the output path, and mkdirs creates any
		// missing parent folders.
		File out = new File(System.getProperty("startapp.png", "target/main-screen.png")).getAbsoluteFile();
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("splash " + splash.getClass().getSimpleName() + " handed over to "
				+ main.getClass().getSimpleName() + "; screenshot: " + out);
		assertEquals(true, splash.isFinishing());
	}
}
