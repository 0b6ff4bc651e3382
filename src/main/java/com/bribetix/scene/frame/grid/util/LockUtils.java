package com.bribetix.scene.frame.grid.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.custom.CropBackgroundActivity;
import com.bribetix.scene.frame.grid.wallpaper.WallpaperFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers of the lock screen: image files and their paths, unlocking into apps, the time
 * passcode, the foreground app and the return from the clock.
 */
public class LockUtils {

	/** Packages never offered in the app grid: this app and the home screens. Filled by init. */
	public static final Set<String> ignoredPackages = Collections.synchronizedSet(new HashSet<String>());

	private static final String PLUGIN_ACTIVITY = "com.bribetix.scene.frame.puzzle.lockstyle.LockPluginActivity";
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static KeyguardManager.KeyguardLock keyguardLock;
	private static String bypassPackage;
	private static String clockPackage;
	private static Context clockContext;

	public static void init(Context context) {
		ignoredPackages.add(context.getPackageName());
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
			ignoredPackages.add(info.activityInfo.packageName);
		}
	}

	/**
	 * The file behind a picked image: a file uri's path, the media store's DATA column when that
	 * file can be read, else a copy of the content in the cache directory. Null when none works.
	 */
	public static String getPathFromUri(ContentResolver resolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = null;
		try {
			c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null && c.moveToFirst()) {
				String path = c.getString(0);
				if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		try {
			File copy = new File(System.getProperty("java.io.tmpdir"), "picked_image");
			if (copy(resolver.openInputStream(uri), copy)) {
				return copy.getAbsolutePath();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** Opens the gallery; the result comes back to the activity with request code 16. */
	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 16);
	}

	public static Bitmap rotateBitmap(int degrees, Bitmap source) {
		if (source == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/** Writes a JPEG; false when there is no bitmap or the file can't be written. */
	public static boolean writeBitmap(String path, Bitmap bitmap) {
		return compress(path, bitmap, Bitmap.CompressFormat.JPEG, 95);
	}

	/** Writes a PNG, which keeps transparency. */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		return compress(path, bitmap, Bitmap.CompressFormat.PNG, 100);
	}

	/** Reads the image at src, crops it to the target shape and writes it to dst at width by height. */
	public static boolean scaleImageFile(String src, String dst, int width, int height) {
		if (width <= 0 || height <= 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		Bitmap source = BitmapFactory.decodeFile(src, options);
		if (source == null) {
			return false;
		}
		Bitmap scaled = BitmapUtils.resize(source, width, height);
		source.recycle();
		boolean written = writeBitmap(dst, scaled);
		scaled.recycle();
		return written;
	}

	/**
	 * The newest saved crop. With none yet, a path in the same folder that does not exist.
	 */
	public static String getWallpaperPath(Context context) {
		String newest = "wallpaper_0";
		String[] names = new File(WallpaperFiles.getImagePath(context, newest)).getParentFile().list();
		if (names != null) {
			for (String name : names) {
				if (name.startsWith("wallpaper_") && name.endsWith(".jpg")) {
					name = name.substring(0, name.length() - 4);
					if (name.compareTo(newest) > 0) {
						newest = name;
					}
				}
			}
		}
		return WallpaperFiles.getImagePath(context, newest);
	}

	public static String getPhotoPath(Context context) {
		return new File(context.getFilesDir(), "photo/photo.png").getAbsolutePath();
	}

	/** The user's picture for keypad cell id. */
	public static String picturePath(Context context, String id) {
		return new File(context.getFilesDir(), "picture/" + id + ".png").getAbsolutePath();
	}

	/** The composed (clipped and labelled) keypad cell id. */
	public static String maskPath(Context context, String id) {
		return new File(context.getFilesDir(), "mask/" + id + ".png").getAbsolutePath();
	}

	/** Top-left corner of keypad cell index in a 3-column grid with padding around every cell. */
	public static Point cellPosition(int index, int cellWidth, int cellHeight, int padding) {
		return new Point(padding + (index % 3) * (cellWidth + padding),
				padding + (index / 3) * (cellHeight + padding));
	}

	/**
	 * A blurred copy of the same size: the bitmap is shrunk to an eighth, box-blurred twice in
	 * both directions and scaled back up. Null when there is nothing to blur.
	 */
	public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int w = Math.max(1, width / 8);
		int h = Math.max(1, height / 8);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] pixels = new int[w * h];
		int[] turned = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		if (small != bitmap) {
			small.recycle();
		}
		for (int pass = 0; pass < 2; pass++) {
			blurRows(pixels, turned, w, h, 3);
			blurRows(turned, pixels, h, w, 3);
		}
		small = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
		if (blurred != small) {
			small.recycle();
		}
		return blurred;
	}

	/** Averages each row of src (w by h) over 2r+1 pixels and writes it as a column of dst (h by w). */
	private static void blurRows(int[] src, int[] dst, int w, int h, int r) {
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = src[row + Math.min(Math.max(i, 0), w - 1)];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				int out = src[row + Math.max(x - r, 0)];
				int in = src[row + Math.min(x + r + 1, w - 1)];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	public static boolean isInstalled(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens what a message or app entry points at: the dialer for the phone (with number when
	 * there is one), else the app's launcher screen. False when nothing could be started.
	 */
	public static boolean openApp(Context context, String pkg, String number) {
		Intent intent;
		if ("com.android.phone".equals(pkg)) {
			intent = new Intent(Intent.ACTION_DIAL);
			if (!TextUtils.isEmpty(number)) {
				intent.setData(Uri.parse("tel:" + number));
			}
		} else {
			intent = TextUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
		}
		return start(context, intent);
	}

	public static void launchApp(Context context, String pkg) {
		openApp(context, pkg, null);
	}

	/** Opens the plugin screen at page plugin; nothing happens when it is not installed. */
	public static void launchPlugin(Context context, int plugin) {
		Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), PLUGIN_ACTIVITY));
		intent.putExtra("EXTRA_PLUGIN", plugin);
		start(context, intent);
	}

	private static boolean start(Context context, Intent intent) {
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException | SecurityException e) {
			return false;
		}
	}

	/** True while the clock the overlay gave way to has left the foreground. */
	public static boolean shouldReturnFromClock(Context context) {
		return clockPackage != null && !clockPackage.equals(getForegroundPackage(context));
	}

	public static void clearClockReturn(Context context) {
		clockPackage = null;
		handler.removeCallbacks(clockWatch);
	}

	/** True when pkg, on top as the screen comes on, is an alarm clock: the overlay gives way to it. */
	public static boolean shouldBypass(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}
		Intent alarms = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(alarms, 0)) {
			if (pkg.equals(info.activityInfo.packageName)) {
				bypassPackage = pkg;
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends the bypass: the clock it let through is watched every second, and once it leaves the
	 * foreground ACTION_CLOCK_RETURN_LOCKER brings the overlay back.
	 */
	public static void clearBypass(Context context) {
		clockPackage = bypassPackage;
		bypassPackage = null;
		clockContext = context.getApplicationContext();
		handler.removeCallbacks(clockWatch);
		if (clockPackage != null) {
			handler.postDelayed(clockWatch, 1000L);
		}
	}

	private static final Runnable clockWatch = new Runnable() {
		@Override
		public void run() {
			if (clockPackage == null) {
				return;
			}
			if (shouldReturnFromClock(clockContext)) {
				clockContext.sendBroadcast(new Intent("ACTION_CLOCK_RETURN_LOCKER").setPackage(clockContext.getPackageName()));
			} else {
				handler.postDelayed(this, 1000L);
			}
		}
	};

	/** Notification extras (title, text) exist from API 19. */
	public static boolean supportsNotificationExtras() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/** Opens the wallpaper crop screen with the default image. */
	public static void startWallpaperChange(Context context) {
		start(context, new Intent(context, CropBackgroundActivity.class));
	}

	/** Keeps bitmap as the decoded wallpaper; null drops the kept one so the file is read again. */
	public static void setWallpaperBitmap(Context context, Bitmap bitmap) {
		BitmapUtils.getInstance(context).put(getWallpaperPath(context), bitmap);
	}

	/** Turns the system keyguard back on. */
	@SuppressWarnings("deprecation")
	public static void restoreKeyguard(Context context) {
		try {
			if (keyguardLock == null) {
				KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				keyguardLock = manager.newKeyguardLock("locker");
			}
			keyguardLock.reenableKeyguard();
		} catch (SecurityException e) {
		}
	}

	/**
	 * The app last moved to the foreground in the past hour, from the usage events (needs usage
	 * access); null when unknown.
	 */
	public static String getForegroundPackage(Context context) {
		String pkg = null;
		try {
			UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
			long now = System.currentTimeMillis();
			UsageEvents events = manager.queryEvents(now - 3600000L, now);
			UsageEvents.Event event = new UsageEvents.Event();
			while (events.hasNextEvent()) {
				events.getNextEvent(event);
				if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					pkg = event.getPackageName();
				}
			}
		} catch (Exception e) {
		}
		return pkg;
	}

	public static boolean isPhoneBusy() {
		return AudioUtils.getInstance(LockerApplication.getInstance()).isInCall();
	}

	public static boolean isLockScreenShowing(Context context) {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	// Time passcode (TIME_PASSCODE): the keypad code is the current time as HHmm, in the device's 12/24-hour format.
	// The time backup password (TIME_BACKUP) and the lock screen keypad's alternative to the set PIN take the same code.
	public static boolean isTimePasscode(Context context, String password) {
		return currentTimeDigits(context).equals(password);
	}

	private static String currentTimeDigits(Context context) {
		String pattern = DateFormat.is24HourFormat(context) ? "HHmm" : "hhmm";
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	public static boolean isSlideAnimationEnabled(Context context) {
		return new PreferenceStore(context).getBoolean("SLIDE_ANIMATION", true);
	}

	/**
	 * A copy of the current wallpaper (the bundled one when none is saved) in the app's external
	 * folder, where the app receiving the share can read it. Null when it can't be written.
	 */
	public static String getShareImagePath(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			return null;
		}
		File share = new File(dir, "share/share.jpg");
		try {
			File wallpaper = new File(getWallpaperPath(context));
			InputStream in = wallpaper.exists() ? new FileInputStream(wallpaper)
					: context.getAssets().open("wallpaper/default_wallpaper2.jpg");
			return copy(in, share) ? share.getAbsolutePath() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean copy(InputStream in, File target) {
		if (in == null) {
			return false;
		}
		target.getParentFile().mkdirs();
		try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean compress(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(format, quality, out);
		} catch (Exception e) {
			return false;
		}
	}
}
