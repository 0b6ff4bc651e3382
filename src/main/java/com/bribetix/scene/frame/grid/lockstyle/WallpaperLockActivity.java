/*
 * Base screen that puts a wallpaper behind a subclass's layout. onCreate picks the path,
 * setContentView finds the background views right after inflating, and loadWallpaper shows the
 * image with xUtils BitmapUtils. Subclasses must call super.onCreate and setContentView before
 * loadWallpaper.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.BitmapUtils;
import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.activity.BaseActivity;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.wallpaper.BitmapUtilsProvider;
import com.bribetix.scene.frame.grid.widget.RecyclingImageView;
import com.bribetix.scene.frame.lovephotobt.R;

import java.io.File;

public class WallpaperLockActivity extends BaseActivity {

	private RecyclingImageView backgroundView;
	private RecyclingImageView blurView;
	private String wallpaperPath;
	private BitmapUtils bitmapUtils;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = BitmapUtilsProvider.create(this, 1);
		// Uses the saved wallpaper file when it exists on disk, otherwise a bundled asset path.
		if (!(new File(LockUtils.getWallpaperPath(LockerApplication.getInstance())).exists())) {
			wallpaperPath = "assets/wallpaper/default_wallpaper2.jpg";
		} else {
			wallpaperPath = LockUtils.getWallpaperPath(LockerApplication.getInstance());
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Looking the views up here means every subclass layout is searched for background_bg and
		// background_blur without extra code.
		findBackgroundViews();
	}

	private void findBackgroundViews() {
		backgroundView = (RecyclingImageView) findViewById(R.id.background_bg);
		blurView = (RecyclingImageView) findViewById(R.id.background_blur);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	protected void loadWallpaper() {
		if (TextUtils.isEmpty(wallpaperPath)) {
			return;
		} else {
			bitmapUtils.display(backgroundView, wallpaperPath);
		}
	}

}
