package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.receiver.NotificationInfo;
import com.bribetix.scene.frame.grid.util.BitmapUtils;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.widget.RecyclingImageView;
import com.bribetix.scene.frame.lovephotobt.R;

import java.io.InputStream;

/**
 * Root of the lock screen overlay: the wallpaper, its blurred copy, and the Workspace of screens.
 * The blurred copy shows as the pager leaves the slide screen. The manager's hooks go to the
 * Workspace.
 */
public class LockScreen extends SingleChildLayout implements OnScrollChangedListener, Callback {
	BitmapUtils bitmapUtils;
	RecyclingImageView backgroundView;
	RecyclingImageView blurView;
	String wallpaperPath;
	private Workspace workspace;

	public LockScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmapUtils = BitmapUtils.getInstance(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backgroundView = (RecyclingImageView) findViewById(R.id.background_bg);
		blurView = (RecyclingImageView) findViewById(R.id.background_blur);
		workspace = (Workspace) findViewById(R.id.workspace);
		workspace.setOnScrollChangedListener(this);
		((DragViewLayout) findViewById(R.id.drag_layout)).setCallback(this);
		loadWallpaper();
	}

	/**
	 * The saved wallpaper, or the bundled default when none is saved. The blur is made on the
	 * background handler.
	 */
	private void loadWallpaper() {
		wallpaperPath = LockUtils.getWallpaperPath(LockerApplication.getInstance());
		Bitmap bitmap = bitmapUtils.getBitmap(wallpaperPath);
		if (bitmap == null) {
			try {
				InputStream in = getContext().getAssets().open("wallpaper/default_wallpaper2.jpg");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
			}
			// Kept under the wallpaper path, where the blur reads it.
			LockUtils.setWallpaperBitmap(LockerApplication.getInstance(), bitmap);
		}
		backgroundView.setImageBitmap(bitmap);
		LockerApplication.handler.post(new BlurRunnable(this));
	}

	void setBlurBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			blurView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Called by the manager with the unlock style and the password style.
	 */
	@Override
	public void setupScreens(int unlockStyle, int passwordStyle) {
		workspace.setupScreens(unlockStyle, passwordStyle);
	}

	@Override
	public void onScrollChanged(int left, int percentage) {
		int slidePercentage = workspace.getScreenOrder().indexOf(1L) * 100;
		blurView.setAlpha(Math.min(100, Math.abs(percentage - slidePercentage)) / 100f);
	}

	/**
	 * The content was dragged off for the camera: the slide screen stops its animations.
	 */
	@Override
	public void onComplete() {
		workspace.resetSlidingScreen();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		workspace.updateSliding(true, true);
	}

	@Override
	protected void onDetachedFromWindow() {
		workspace.resetSlidingScreen();
		super.onDetachedFromWindow();
	}

	@Override
	public void onBatteryEvent(NotificationInfo info) {
		workspace.onBatteryEvent(info);
	}

	@Override
	public void onMessageEvent(LockItem message) {
		workspace.onMessageEvent(message);
	}

	@Override
	public void showMessage(String pkgName) {
		workspace.showMessage(pkgName);
	}

	@Override
	public void onShow() {
		workspace.showSlidingScreen();
	}

	@Override
	public void onHide() {
		workspace.hideSlidingScreen();
	}

	@Override
	public void onReset() {
		workspace.resetSlidingScreen();
	}
}
