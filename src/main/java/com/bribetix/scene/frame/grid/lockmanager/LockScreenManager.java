/*
 * Singleton Handler and Observer that owns the lock screen overlay: it adds an inflated
 * SingleChildLayout to the WindowManager when the screen turns off and removes it on unlock or
 * when a call starts. Screen, call, notification and package observables feed update(), which
 * shows, hides or defers the overlay, while short delayed Runnables re-check the audio mode before
 * acting. handleMessage handles three codes: pushing currentItem to the view, starting icon
 * loading, and building an ad item. Flags such as lockScreenShown, callActive, screenOn and the
 * pending markers are shared with the package's Runnables, which read the manager's fields
 * directly.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.ads.core.model.AdInfo;
import com.stats.agent.StatsAgent;
import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.activity.DismissActivity;
import com.bribetix.scene.frame.grid.cache.CoverCache;
import com.bribetix.scene.frame.grid.cache.MusicCache;
import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.grid.cache.NotificationCache;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.AudioUtils;
import com.bribetix.scene.frame.grid.util.DensityUtils;
import com.bribetix.scene.frame.grid.util.LockHelper;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.util.LockerConfig;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.lockscreen.SingleChildLayout;
import com.bribetix.scene.frame.grid.lockstyle.LockStyleUtil;
import com.bribetix.scene.frame.grid.lockstyle.UnlockStyleChecker;
import com.bribetix.scene.frame.grid.receiver.CallStateObservable;
import com.bribetix.scene.frame.grid.receiver.NotificationInfo;
import com.bribetix.scene.frame.grid.receiver.NotificationObservable;
import com.bribetix.scene.frame.grid.receiver.PackageObservable;
import com.bribetix.scene.frame.grid.receiver.ScreenObservable;
import com.bribetix.scene.frame.grid.service.MusicPlayerService;
import com.bribetix.scene.frame.lovephotobt.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

@SuppressLint("InlinedApi")
public class LockScreenManager extends Handler implements Observer {
	/**
	 * Stays true when an ad was fetched but no view existed; showLockScreen then re-sends message
	 * 1000003 so the ad reaches the new view.
	 */
	private boolean adPending;
	/**
	 * Set when the lock was up as a call began (or while a call is tracked); the end of the call
	 * re-shows the lock and clears it.
	 */
	private boolean pendingRefresh;
	/**
	 * Created once, under lock, in getInstance.
	 */
	private static LockScreenManager instance = null;
	private static final Object lock = new Object();
	/**
	 * When still true as the overlay is added, showLockScreen re-sends message 1000001 two seconds
	 * later so currentItem reaches the view.
	 */
	boolean updatePending;
	private AdInfo adInfo;
	/**
	 * Re-read from settings on each showLockScreen and forced to 0 when the checker reports the
	 * chosen style as not ready.
	 */
	private int unlockStyle;
	private LayoutParams windowParams;
	private UnlockStyleChecker unlockStyleChecker;
	private SoundPool soundPool;
	private Poller poller;
	private PowerManager.WakeLock wakeLock;
	private WindowManager windowManager;
	private LayoutInflater layoutInflater;
	private int unlockSoundId;
	/**
	 * Last value delivered by ScreenObservable.
	 */
	private boolean screenOn;
	public static MusicEntry currentMusic;
	public static LockerConfig lockerConfig;
	private boolean hasNavBar= false;
	/**
	 * Raw list holding CoverEntry objects, filled and pruned by StaleItemCleaner on its own thread
	 * and by AppListRefreshTask through the application handler.
	 */
	public static ArrayList topApps= new ArrayList();
	boolean callActive;
	Context context;
	SettingsStore preferences;
	AudioUtils ringerModeHelper;
	LockHelper screenStateHelper;
	CoverCache itemStore;
	NotificationCache notificationStore;
	MusicCache musicPositionStore;
	int plugin;
	int passwordStyle;
	boolean active;
	PreferenceStore prefs;
	AudioManager audioManager;
	boolean keyguardVisible;
	/**
	 * True only between a successful addView in showLockScreen and removeView in hideLockScreen;
	 * lockScreenView is set throughout that span.
	 */
	boolean lockScreenShown;
	PackageManager packageManager;
	LockItem currentItem;
	private LockItem adItem;
	/**
	 * Latest notification data, replayed to each new overlay as a battery event.
	 */
	private NotificationInfo batteryInfo;
	SingleChildLayout lockScreenView;

	/**
	 * The cleaner and music loads start on their own threads before the observers are registered,
	 * so update() may run before topApps or currentMusic are filled.
	 */
	private LockScreenManager(Context context) {
		this.keyguardVisible = true;
		this.active = true;
		this.currentItem = new LockItem();
		this.adItem = new LockItem();
		this.context = context;
		preferences = new SettingsStore(LockerApplication.getInstance());
		packageManager = context.getPackageManager();
		unlockStyleChecker = new UnlockStyleChecker(this.context);
		prefs = new PreferenceStore(this.context);
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		layoutInflater = LayoutInflater.from(this.context);
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		// One stream on the ring channel; the unlock sound is loaded once here and played by
		// playUnlockSound.
		soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
		unlockSoundId = soundPool.load(this.context, R.raw.unlocker, 1);
		itemStore = CoverCache.getInstance(LockerApplication.getInstance());
		notificationStore = NotificationCache.getInstance(LockerApplication.getInstance());
		cleanStaleItems();
		musicPositionStore = MusicCache.getInstance(this.context);
		loadMusicPosition();
		ScreenObservable.getInstance(this.context).addObserver(this);
		CallStateObservable.getInstance(this.context).addObserver(this);
		NotificationObservable.getInstance(this.context).addObserver(this);
		PackageObservable.getInstance(this.context).addObserver(this);
		// Computed once; setWindowParams uses it on every inflation.
		hasNavBar = hasNavigationBar(this.context);
		screenStateHelper = LockHelper.getInstance(this.context);
		ringerModeHelper = AudioUtils.getInstance(this.context);
		lockerConfig = LockerConfig.getInstance(LockerApplication.getInstance());
		new ActionReceiver(this).register();
	}

	/**
	 * The context passed on later calls is ignored once the instance exists.
	 */
	public static LockScreenManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new LockScreenManager(context);
			}
			return instance;
		}
	}

	@SuppressLint("RtlHardcoded")
	public boolean inflateLockScreen(int layoutIdForInflate) {
		boolean inflateResult = false;
		View inflateView = layoutInflater.inflate(layoutIdForInflate, null);
		if (inflateView != null) {
			inflateResult = true;
			lockScreenView = (SingleChildLayout) inflateView;
			lockScreenView.setupScreens(unlockStyle, passwordStyle);
			setWindowParams();
		} else {
			inflateResult = false;
			lockScreenView = null;
		}
		return inflateResult;
	}

	private void setWindowParams() {
		windowParams = new LayoutParams();
		windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// HIDE_STATUS_BAR true selects the error window type, otherwise the alert type; it is read
		// through a new PreferenceStore on each call.
		if (new PreferenceStore(context).getBoolean("HIDE_STATUS_BAR", false))
			windowParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		else {
			windowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.width = LayoutParams.MATCH_PARENT;
		windowParams.height = LayoutParams.MATCH_PARENT;

		// With no navigation bar, or below KitKat, fixed window flags are used, plus two more
		// above Jelly Bean MR2. With a nav bar on KitKat or later, the view's system UI flags hide
		// the bar instead. This runs after inflateLockScreen assigns lockScreenView, so the view
		// is available.
		if (!hasNavBar || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			windowParams.flags = 1824;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				windowParams.flags = windowParams.flags | 512 | 2;
			}
		} else {
			applySystemUiFlags();
		}
	}

	@SuppressWarnings("deprecation")
	private void applySystemUiFlags() {
		int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			systemUiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			systemUiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		if (lockScreenView != null) {
			lockScreenView.setSystemUiVisibility(systemUiFlags);
		}
	}

	/**
	 * Starts from the framework's config_showNavigationBar resource (false when absent). Then the
	 * qemu.hw.mainkeys system property, read by reflection, overrides it: "1" gives false and "0"
	 * gives true. Any other value or a reflection failure keeps the resource value.
	 */
	private boolean hasNavigationBar(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("config_showNavigationBar", "bool",
				"android");
		boolean showNavBar = false;
		if (id > 0) {
			showNavBar = resources.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass,
					"qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				showNavBar = false;
			} else if ("0".equals(navBarOverride)) {
				showNavBar = true;
			}
		} catch (Exception e) {

		}
		return showNavBar;
	}

	/**
	 * Fire-and-forget thread; nothing waits for it to finish.
	 */
	public void cleanStaleItems() {
		new Thread(new StaleItemCleaner(this)).start();
	}

	public void loadMusicPosition() {
		new Thread(new MusicPositionLoadTask(this)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Pushes the shared currentItem to the view when one is attached.
		case 1000001:
			if (lockScreenView != null) {
				lockScreenView.onMessageEvent(currentItem);
				// updatePending is cleared only once a view received the item; otherwise
				// showLockScreen replays it.
				updatePending = false;
			}
			break;
		// The load runs on a new thread, and IconLoadTask posts the result back to this handler.
		case 1000000:
			new Thread(new IconLoadTask(this)).start();
			break;
		// Without an ad, this message re-queues itself every three seconds until getAd returns
		// one. With an ad but no view, adPending stays true for showLockScreen to replay.
		case 1000003:
			adInfo = lockerConfig.getAd();
			if (adInfo != null) {
				adPending = true;
				if (lockScreenView != null) {
					acquireWakeLock();
					// The same adItem instance is refilled each time, with a fresh random uuid and
					// the current time.
					adItem.time = System.currentTimeMillis();
					adItem.title = adInfo.getTitle();
					adItem.summary = adInfo.getDescription();
					adItem.uuid = UUID.randomUUID().toString();
					adItem.action = "ACTION_LOCKSCREEN_AD";
					adItem.type = 3;
					lockScreenView.onMessageEvent(adItem);
					adPending = false;
				}
				break;
			} else {
				sendEmptyMessageDelayed(1000003, 3000L);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ScreenObservable) {
			screenOn = ((Boolean) data).booleanValue();
			// Screen off and no call seen by either this observer or the audio helper: bring up
			// the lock.
			if (!(screenOn || callActive || ringerModeHelper.isInCall())) {
				showLockScreen();
			}
			if (callActive && lockScreenShown) {
				pendingRefresh = true;
			}
			// Screen on while locked: a bypass for the foreground package or a call hides the
			// lock, otherwise the audio mode is re-checked after 100 ms. After a hide,
			// lockScreenView is null, so onHide only reaches a view that stays up.
			if (screenOn) {
				if (lockScreenShown) {
					String runningPkgName = LockUtils.getForegroundPackage(context);
					if (LockUtils.shouldBypass(context, runningPkgName)) {
						hideLockScreen();
						LockUtils.clearBypass(context);
					} else {
						if (ringerModeHelper.isInCall()) {
							hideLockScreen();
						} else {
							postDelayed(new RingerCheckTask(this), 100L);
						}
					}
					if (lockScreenView != null) {
						lockScreenView.onHide();
					}
				} else {
					// Screen on with no lock: 100 ms later RingerAdjustTask either resets the
					// helper in call mode or shows the lock.
					postDelayed(new RingerAdjustTask(this), 100L);
				}
			} else {
				// Screen off: notify a shown view, and 100 ms later record the audio mode.
				if (lockScreenShown && lockScreenView != null) {
					lockScreenView.onShow();
				}
				postDelayed(new VolumeModeTask(this), 100L);
			}
		} else if (observable instanceof CallStateObservable) {
			// A call start hides a shown lock and marks it for re-showing. A call end re-shows it
			// and, if NOTIFICATION_PREVIEW is on, starts icon loading two seconds later.
			if (((Boolean) data).booleanValue()) {
				callActive = true;
				if (lockScreenShown) {
					pendingRefresh = true;
					hideLockScreen();
				}
			} else {
				callActive = false;
				if (pendingRefresh) {
					showLockScreen();
					if (prefs.getBoolean("NOTIFICATION_PREVIEW", false)) {
						sendEmptyMessageDelayed(1000000, 2000L);
					}
					pendingRefresh = false;
				}
			}
		} else if (observable instanceof NotificationObservable) {
			// The last battery state is kept for the next lock screen to show at once.
			batteryInfo = (NotificationInfo) data;
			// No null check on the view is needed because lockScreenShown is only true while
			// lockScreenView is set.
			if (lockScreenShown && batteryInfo != null) {
				lockScreenView.onBatteryEvent(batteryInfo);
			}
		} else if (observable instanceof PackageObservable) {
			refreshAppList();
		}
	}

	public void showLockScreen() {
		// Does nothing when active_locker_preference is false. Settings are reloaded on each call,
		// so style changes apply at the next show.
		if (prefs.getBoolean("active_locker_preference", true)) {
			preferences = new SettingsStore(LockerApplication.getInstance());
			unlockStyle = preferences.getInt("UNLOCK_STYLE", 0);
			passwordStyle = preferences.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
			// Styles 1 and 4 need the basic check, and 2, 3, 5 and 8 the advanced one; failing
			// falls back to style 0. Example: style 5 with the advanced check false becomes 0.
			if (unlockStyle == 1 || unlockStyle == 4) {
				if (!unlockStyleChecker.isBasicStyleReady()) {
					unlockStyle = 0;
				}
			}
			if (unlockStyle == 2 || unlockStyle == 3) {
				if (!unlockStyleChecker.isAdvancedStyleReady()) {
					unlockStyle = 0;
				}
			}
			if (unlockStyle == 5 || unlockStyle == 8) {
				if (!unlockStyleChecker.isAdvancedStyleReady()) {
					unlockStyle = 0;
				}
			}
			if (!lockScreenShown) {
				// UNLOCK_TIME is zeroed when no password delay is stored or the password style is
				// quick, otherwise stamped with the current time.
				if (preferences.getLong("DELAY_PASSWORD_TIME ", 0L) == 0L
						|| LockStyleUtil.isQuickPassword(passwordStyle)) {
					preferences.putLong("UNLOCK_TIME", 0L);
				} else {
					preferences.putLong("UNLOCK_TIME", System.currentTimeMillis());
				}

				// First display calls show with false; when already shown with the screen off,
				// show is called with true instead.
				DismissActivity.show(context, false);
				if (inflateLockScreen(R.layout.lock_screen)) {
					windowManager.addView(lockScreenView, windowParams);
					lockScreenShown = true;
					if (batteryInfo != null) {
						lockScreenView.onBatteryEvent(batteryInfo);
					}
					// Polling runs only while the overlay is up. A pending item or ad is replayed
					// two seconds after the view appears.
					startPolling();
					if (updatePending) {
						sendEmptyMessageDelayed(1000001, 2000L);
					}
					if (adPending) {
						sendEmptyMessageDelayed(1000003, 2000L);
					}
				}
			} else {
				if (!screenOn) {
					DismissActivity.show(context, true);
				}
			}
		}
	}

	public void stopPolling() {
		// Nulling the poller lets the next startPolling create a fresh one.
		if (poller != null) {
			poller.stop();
			poller = null;
		}
	}

	public void startPolling() {
		// No-op while a poller exists, so repeated shows do not start a second one.
		if (poller == null) {
			poller = new Poller(this);
			poller.start();
		}
	}

	public void hideLockScreen() {
		// No-op unless the overlay is up. removeView must run before lockScreenView is cleared,
		// since it needs the view.
		if (lockScreenShown) {
			playUnlockSound();
			DismissActivity.dismiss(context);
			windowManager.removeView(lockScreenView);
			reportActive(context);
			// A false keyguardVisible makes this hide reset the view, restore the keyguard and
			// clear the wallpaper bitmap, then mark it true again.
			if (!keyguardVisible) {
				keyguardVisible = true;
				if (lockScreenView != null) {
					lockScreenView.onReset();
				}
				LockUtils.restoreKeyguard(context);
				LockUtils.setWallpaperBitmap(context, null);
			}
			if (lockScreenView != null) {
				lockScreenView = null;
			}
			lockScreenShown = false;
			stopPolling();
			preferences.putBoolean("DIGITAL_UNLOCK", true);
			// The app list is refreshed on each unlock unless MANU_INIT_APPS is set.
			if (!prefs.getBoolean("MANU_INIT_APPS", false)) {
				refreshAppList();
			}
		}
	}

	final void stopMusicService() {
		// After stopping the player service, currentMusic is reloaded one second later on the
		// application handler.
		Intent serviceIntent = new Intent(context, MusicPlayerService.class);
		context.stopService(serviceIntent);
		LockerApplication.handler.postDelayed(new MusicPositionRetryTask(this), 1000L);        
	}

	final void refreshAppList() {
		LockerApplication.handler.post(new AppListRefreshTask(this));
	}

	final void reloadNotifications() {
		// Posts the task that reloads notifications into the service's shared collection.
		LockerApplication.handler.post(new LockServiceStopTask(this));
	}

	private void playUnlockSound() {
		try {
			String unlockRing;
			try {
				unlockRing = prefs.getString("UNLOCK_RING", "0");
			} catch (Exception e) {
				unlockRing = String.valueOf(prefs.getInt("UNLOCK_RING", 0));
			}
			if ("1".equals(unlockRing)) {
				if (!audioManager.isMusicActive()) {
					soundPool.play(unlockSoundId, 1.0f, 1.0f, 100, 0, 1.0f);
				}
			} else if ("2".equals(unlockRing)) {
				if (!audioManager.isMusicActive()) {
					int defaultRing = prefs.getInt("SYSTEM_RING_DEFAULT", 0);
					if (defaultRing != 0) {
						Uri notification = Uri.parse("content://media/internal/audio/media/"+ defaultRing);
						Ringtone r = RingtoneManager.getRingtone(context, notification);
						r.play();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends APP_ACTIVE_ALL at most once per day-of-year: it returns early when the stored report
	 * time falls on today's day-of-year or canReport is false. Example: last report at 23:00
	 * yesterday, unlock at 08:00 today, so the days differ and the event is sent and stamped.
	 */
	private void reportActive(Context context) {
		long lastReport;
		try {
			lastReport = prefs.getLong("HAS_REPORT_ACTIVE", 0L);
			Calendar lastCal = Calendar.getInstance();
			lastCal.setTimeInMillis(lastReport);
			Calendar nowCal = Calendar.getInstance();
			if ((lastCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR))
					|| !DensityUtils.canReport(context)) {
				return;
			}
			StatsAgent.onEvent(context, "APP_ACTIVE_ALL");
			prefs.putLong("HAS_REPORT_ACTIVE", System.currentTimeMillis());
		} catch (Exception e) {
		}
	}

	void scheduleDismiss(long timeout) {
		postDelayed(new DismissTask(this), timeout);
	}

	// Wakes the screen briefly; the lock is released right after acquiring it.
	private void acquireWakeLock() {
		if (prefs.getBoolean("WAKE_LOCK", true) && !screenOn) {
			try {
				// The wake lock is created once and reused on later calls.
				if (wakeLock == null) {
					PowerManager powerManager = (PowerManager) context
							.getSystemService(Context.POWER_SERVICE);
					wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE,
							"WEAKE_LOCK_TAG");
				}
				wakeLock.acquire();
			} catch (Exception e) {
			} finally {
				if (wakeLock != null) {
					wakeLock.release();
				}
			}
		}
	}
}
