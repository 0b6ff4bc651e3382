/*
 * Listens for the locker's own broadcast actions and turns each one into calls on, and field
 * changes to, the LockScreenManager it was given. For unlock, message-click and camera actions, a
 * password is not needed when the password style is none or the delay window after the last unlock
 * is still open. In that case the lock screen is hidden and the target opened; otherwise the lock
 * view is asked to show a message for that package. Actions that return to the locker show it
 * again once the clock, camera, login or audio activity has ended. Call register before broadcasts
 * are expected and unregister once, when done.
 */
package com.bribetix.scene.frame.grid.lockmanager;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.util.AudioUtils;
import com.bribetix.scene.frame.grid.util.BitmapUtils;
import com.bribetix.scene.frame.grid.util.LockHelper;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.util.LoginUtils;
import com.bribetix.scene.frame.grid.util.StyledText;
import com.bribetix.scene.frame.grid.lockstyle.LockStyleUtil;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.UUID;

/**
 * Intent broadcast receiver for locker
 */
class ActionReceiver extends BroadcastReceiver {

    /**
     * Manager whose context, preferences, views and flags onReceive reads and changes directly.
     */
    final LockScreenManager owner;

    ActionReceiver(LockScreenManager manager) {
        super();
        owner = manager;
    }

    /**
     * Only senders holding the package-scoped LOCKER permission can deliver these actions. Returns
     * this so creation and registration can be chained.
     */
    public ActionReceiver register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UNLOCK");
        intentFilter.addAction("ACTION_PREVIEW_LOCKER");
        intentFilter.addAction("ACTION_UNLOCK_APP");
        intentFilter.addAction("ACTION_CLOCK_RETURN_LOCKER");
        intentFilter.addAction("ACTION_SHOW_APP_MESSAGE");
        intentFilter.addAction("ACTION_MESSAGE_ITEM_CILICK");
        intentFilter.addAction("ACTION_OPEN_CAMERA");
        intentFilter.addAction("ACTION_CHANGE_WALLPAPER");
        intentFilter.addAction("ACTION_CHANGE_MYPHOTO");
        intentFilter.addAction("ACTION_CHANGE_MUSIC");
        intentFilter.addAction("ACTION_CHANGE_APP");
        intentFilter.addAction("ACTION_UPDATE_APP");
        intentFilter.addAction("ACTION_CAMERA_RETURN_LOCKER");
        intentFilter.addAction("ACTION_GOOGLELOGIN_RETURN_LOCKER");
        intentFilter.addAction("ACTION_AUDIO_RETURN_LOCKER");
        intentFilter.addAction("ACTION_LOCKSCREEN_AD");
        owner.context.registerReceiver(this, intentFilter,
                owner.context.getPackageName() + ".permission.LOCKER", null);
        return this;
    }

    public void unregister() {
        owner.context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Read once for every action, though only some of the branches use it.
        final String pkg = intent.getStringExtra("EXTRA_PKGNAME");
        // Always hides the lock screen. If a package is given, the camera, the plugin or that app
        // is launched first, and EXTRA_NUMBER is passed to openApp.
        if ("ACTION_UNLOCK".equals(intent.getAction())) {
            if (!TextUtils.isEmpty(pkg)) {
                if ("com.android.camera".equals(pkg)) {
                    LockHelper.launchCamera(owner.context, false);
                } else if ("com.bribetix.scene.frame.puzzle.lockstyle.LockPluginActivity".equals(pkg)) {
                    LockUtils.launchPlugin(owner.context, owner.plugin);
                } else {
                    LockUtils.openApp(owner.context, pkg,
                            intent.getStringExtra("EXTRA_NUMBER"));
                }
            }
            owner.hideLockScreen();
        } else if ("ACTION_UNLOCK_APP".equals(intent.getAction())) {
            // Stores the plugin number even when a password is still needed, so a later unlock
            // that names the plugin can launch it.
            if ("com.bribetix.scene.frame.puzzle.lockstyle.LockPluginActivity".equals(pkg)) {
                owner.plugin = intent.getIntExtra("EXTRA_PLUGIN", 0);
            }
            // Password-free test: the no-password style, or isWithinDelay on the stored unlock
            // time and delay, each defaulting to 0 when not set. Message clicks and the camera use
            // the same test.
            if (LockStyleUtil.isNoPassword(owner.passwordStyle)
                    || StyledText.isWithinDelay(
                            owner.preferences.getLong("UNLOCK_TIME", 0L),
                            owner.preferences.getLong("DELAY_PASSWORD_TIME ", 0L))) {
                owner.hideLockScreen();
                if ("com.bribetix.scene.frame.puzzle.lockstyle.LockPluginActivity".equals(pkg)) {
                    LockUtils.launchPlugin(owner.context, owner.plugin);
                } else {
                    LockUtils.launchApp(context, pkg);
                }

            } else {
                if (owner.lockScreenView != null) {
                    owner.lockScreenView.showMessage(pkg);
                }
            }
        } else if ("ACTION_CLOCK_RETURN_LOCKER".equals(intent.getAction())) {
            // Shows the lock screen only when the clock return flag is set, then clears it so the
            // next broadcast does nothing.
            if (LockUtils.shouldReturnFromClock(context)) {
                owner.showLockScreen();
                LockUtils.clearClockReturn(context);
            }
        } else if ("ACTION_PREVIEW_LOCKER".equals(intent.getAction())) {
            owner.showLockScreen();
        } else if ("ACTION_SHOW_APP_MESSAGE".equals(intent.getAction())) {
            try {
                LockItem newItem = new LockItem();
                newItem.time = System.currentTimeMillis();
                // Without notification extras, the title is the app label of EXTRA_PKGNAME and the
                // id is random. Otherwise the title, text, id and package are read from the
                // intent's extras.
                if (!LockUtils.supportsNotificationExtras()) {
                    newItem.action = intent.getStringExtra("EXTRA_PKGNAME");
                    newItem.title = owner.packageManager.getApplicationInfo(newItem.action, 0)
                            .loadLabel(owner.packageManager).toString();
                    newItem.summary = intent.getStringExtra("EXTRA_CONTENT_TEXT");
                    newItem.uuid = UUID.randomUUID().toString();
                } else {
                    // Message details come from the notification extras.
                    final Bundle extras = intent.getExtras();
                    newItem.title = extras.getString(Notification.EXTRA_TITLE);
                    newItem.summary = extras.getString(Notification.EXTRA_TEXT);
                    newItem.uuid = extras.getString("EXTRA_PKGNAME_ID");
                    newItem.action = extras.getString("EXTRA_PKGNAME");
                }
                // MMS uses a bundled icon; every other package uses its installed application
                // icon.
                if ("com.android.mms".equals(newItem.action)) {
                    newItem.icon = owner.context.getResources().getDrawable(R.drawable.android_mms);
                } else {
                    newItem.icon = owner.packageManager.getApplicationIcon(newItem.action);
                }
                owner.lockScreenView.onMessageEvent(newItem);
            } catch (Exception ex) {
                // nothing to do
            }
        } else if ("ACTION_MESSAGE_ITEM_CILICK".equals(intent.getAction())) {
            if (LockStyleUtil.isNoPassword(owner.passwordStyle)
                    || StyledText.isWithinDelay(
                            owner.preferences.getLong("UNLOCK_TIME", 0L),
                            owner.preferences.getLong("DELAY_PASSWORD_TIME ", 0L))) {
                // The lock screen is hidden only when openApp reports success.
                if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_PKGNAME"))
                        && LockUtils.openApp(owner.context,
                                intent.getStringExtra("EXTRA_PKGNAME"),
                                intent.getStringExtra("EXTRA_NUMBER"))) {
                    owner.hideLockScreen();
                }
            } else {
                if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_PKGNAME"))
                        && owner.lockScreenView != null) {
                    owner.lockScreenView.showMessage(intent.getStringExtra("EXTRA_PKGNAME"));
                }
            }

        } else if ("ACTION_OPEN_CAMERA".equals(intent.getAction())) {
            if (LockStyleUtil.isNoPassword(owner.passwordStyle)
                    || StyledText.isWithinDelay(
                            owner.preferences.getLong("UNLOCK_TIME", 0L),
                            owner.preferences.getLong("DELAY_PASSWORD_TIME ", 0L))) {

            } else {
                // While locked, the value 2 (also the default) shows a camera message. The value 1
                // launches the camera with true, schedules the dismiss and starts watching the
                // camera. The return keeps both of them from reaching the plain launch below.
                int which = intent.getIntExtra("ACTION_OPEN_CAMERA", 2);
                if (which == 2) {
                    if (owner.lockScreenView != null) {
                        owner.lockScreenView.showMessage("com.android.camera");
                    }
                } else if (which == 1) {
                    LockHelper.launchCamera(owner.context, true);
                    // Delay dismissing keyguard.
                    owner.scheduleDismiss(500L);
                    owner.screenStateHelper.watchCamera(owner.context, 800);
                }
                return;

            }
            // Reached only on the password-free path: launches the camera with false and dismisses
            // after 500 ms.
            LockHelper.launchCamera(owner.context, false);
            // Delay dismissing keyguard.
            owner.scheduleDismiss(500L);
        } else if ("ACTION_CHANGE_WALLPAPER".equals(intent.getAction())) {
            // When the lock screen is not shown, type 1000000 (the default) marks the manager
            // active and starts a wallpaper change. Type 1000001 clears a null wallpaper, but only
            // while active. When the lock screen is shown, only keyguardVisible is cleared.
            int changeType = intent.getIntExtra("CHANGE_WALLPAPER_TYPE", 1000000);
            if (!owner.lockScreenShown) {
                if (changeType == 1000000) {
                    owner.active = true;
                    LockUtils.startWallpaperChange(owner.context);
                } else if (changeType == 1000001 && owner.active) {
                    owner.active = false;
                    LockUtils.setWallpaperBitmap(owner.context, null);
                }
            } else {
                owner.keyguardVisible = false;
            }
        } else if ("ACTION_CHANGE_MYPHOTO".equals(intent.getAction())) {
            // Recycles the bitmap that BitmapUtils returns for the photo path, if there is one.
            Bitmap wallpaper = BitmapUtils.getInstance(owner.context).getBitmap(
                    LockUtils.getPhotoPath(LockerApplication.getInstance()));
            if (wallpaper != null && !wallpaper.isRecycled()) {
                wallpaper.recycle();
            }
        } else if ("ACTION_CHANGE_MUSIC".equals(intent.getAction())) {
            owner.stopMusicService();
        } else if ("ACTION_CHANGE_APP".equals(intent.getAction())) {
            owner.refreshAppList();
            owner.reloadNotifications();
        } else if ("ACTION_UPDATE_APP".equals(intent.getAction())) {
            // The pending flag stays set when there is no lock view yet, and is cleared once the
            // reused currentItem has been delivered.
            owner.updatePending = true;
            owner.currentItem.time = System.currentTimeMillis();
            owner.currentItem.uuid = UUID.randomUUID().toString();
            owner.currentItem.action = "com.bribetix.scene.frame.lovephotobt";
            owner.currentItem.title = owner.context.getString(R.string.app_name);
            owner.currentItem.icon = owner.context.getResources().getDrawable(R.drawable.update_icon);
            if (owner.lockScreenView != null) {
                owner.lockScreenView.onMessageEvent(owner.currentItem);
                owner.updatePending = false;
            }
        } else if ("ACTION_CAMERA_RETURN_LOCKER".equals(intent.getAction())) {
            // Shows the lock screen again only after the camera has stopped running, and stops
            // watching it first.
            if (!owner.screenStateHelper.isCameraRunning(owner.context)) {
                owner.screenStateHelper.stopWatching(owner.context);
                owner.showLockScreen();
            }
        } else if ("ACTION_GOOGLELOGIN_RETURN_LOCKER".equals(intent.getAction())) {
            if (!LoginUtils.isLoginInProgress(owner.context)) {
                LoginUtils.finishLogin(owner.context);
                owner.showLockScreen();
            }
        } else if ("ACTION_AUDIO_RETURN_LOCKER".equals(intent.getAction())) {
            // Restores the ringer and shows the lock screen only once the audio mode is idle.
            if (AudioUtils.isIdleMode(owner.audioManager.getMode())) {
                owner.ringerModeHelper.restore();
                owner.showLockScreen();
            }
        } else if ("ACTION_LOCKSCREEN_AD".equals(intent.getAction())) {
            // Reloads the config from scratch, then has the manager handle message 1000003 two
            // seconds later.
            LockScreenManager.lockerConfig.reset();
            LockScreenManager.lockerConfig.load();
            owner.sendEmptyMessageDelayed(1000003, 2000L);
        }
    }
}
