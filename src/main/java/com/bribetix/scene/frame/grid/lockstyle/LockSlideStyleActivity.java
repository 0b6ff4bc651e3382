/*
 * Edits the lock screen's slide text: its words in an EditText preview, plus color, font and size
 * tabs in a ViewPager. The tab fragments call setTextColor, setFontByIndex and setTextScale, which
 * write straight into the shared lockSettings and restyle the preview. Apply copies the values
 * into appPrefs and then, depending on the EXTRA_SLIDE_SET and REQUEST_FROM_MIXSTYLE extras,
 * finishes, returns OK, or also resets the lock style and saves. A configuration change restarts
 * the screen with the same extras.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.grid.util.DensityUtils;
import com.bribetix.scene.frame.grid.util.FontPaths;
import com.bribetix.scene.frame.grid.widget.TabPageIndicator;
import com.bribetix.scene.frame.grid.widget.TabPagerAdapter;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

public class LockSlideStyleActivity extends WallpaperLockActivity implements
		ViewPager.OnPageChangeListener, OnClickListener {

	private Bitmap background;
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;
	private int pluginHeight;
	private TextColorFragment textColorFragment;
	private TextFontFragment textFontFragment;
	private TextSizeFragment textSizeFragment;
	private final ArrayList fragments = new ArrayList<>();
	private EditText lockWordInput;
	/**
	 * Mode from EXTRA_SLIDE_SET; 4 means plugin selection, where Apply stores only the text prefs.
	 */
	private int slideSet;
	/**
	 * Set from REQUEST_FROM_MIXSTYLE; Apply then returns OK without saving lockSettings.
	 */
	private boolean fromMixStyle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_slide_style);
		final Intent intent = getIntent();
		if (intent != null) {
			slideSet = intent.getIntExtra("EXTRA_SLIDE_SET", 0);
		}
		if (slideSet == 4) {
			setTitle(R.string.select_plugin);
		}
		loadWallpaper();
		textColorFragment = TextColorFragment.newInstance();
		textFontFragment = TextFontFragment.newInstance();
		textSizeFragment = TextSizeFragment.newInstance();
		fragments.add(textColorFragment);
		int[] iconIds;
		// The icon array must match the fragment count: three tabs with font support, two without,
		// so the size tab sits at index 2 or 1.
		if (DensityUtils.isFontSupported()) {
			fragments.add(textFontFragment);
			iconIds = new int[] { R.drawable.style_color_selector,
					R.drawable.style_font_selector,
					R.drawable.style_setting_selector };
		} else {
			iconIds = new int[] { R.drawable.style_color_selector,
					R.drawable.style_setting_selector };
		}
		fragments.add(textSizeFragment);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,
				iconIds);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager, 2);
		indicator.setOnPageChangeListener(this);

		lockWordInput = (EditText) findViewById(R.id.lock_word);
		final Button btn = (Button) findViewById(R.id.button_apply);
		btn.setOnClickListener(this);
		if (DensityUtils.isFontSupported()) {
			final int fontIndex = appPrefs.getInt("SLIDE_FONT", 0);
			// Index 0 is the default typeface, so nothing is loaded from assets.
			if (fontIndex != 0) {
				final Typeface typeface = Typeface.createFromAsset(getAssets(),
						FontPaths.fontAssets[fontIndex]);
				lockWordInput.setTypeface(typeface);
			}
		}
		lockWordInput.setText(lockSettings.getSlideText());
		lockWordInput.setTextColor(lockSettings.slideTextColor);
		// The preview shows half the stored size; setTextScale uses the same factor.
		lockWordInput.setTextSize(lockSettings.getSlideTextSize() * 0.5f);
		lockWordInput.setSelection(lockSettings.getSlideText().length());
		pluginHeight = getResources().getDimensionPixelOffset(
				R.dimen.lock_screen_plugin_height);
		final RelativeLayout pluginStyleLayout = (RelativeLayout) findViewById(R.id.plugin_cover_bg);
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pluginStyleLayout.getLayoutParams();
		layoutParams.height = pluginHeight;
		pluginStyleLayout.setLayoutParams(layoutParams);
		if (getIntent() != null) {
			fromMixStyle = getIntent().getBooleanExtra("REQUEST_FROM_MIXSTYLE",
					false);
		}
		// Closing without Apply reports a cancel.
		setResult(Activity.RESULT_CANCELED, getIntent());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		finish();
		// Only the two extras are carried over, so the new instance opens in the same mode.
		Intent intent = new Intent(LockSlideStyleActivity.this,
				LockSlideStyleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_SLIDE_SET", slideSet);
		intent.putExtra("REQUEST_FROM_MIXSTYLE", fromMixStyle);
		startActivity(intent);
	}

	public void setTextScale(int scale) {
		lockWordInput.clearFocus();
		// The stored size is scale times 1.7 cut to a whole number: scale 15 gives 25.5, stored as
		// 25.0 and shown at 12.5 sp.
		final float scaleFloat = (float) (int) (scale * 1.7);
		lockSettings.setSlideTextSize(scaleFloat);
		lockWordInput.setTextSize(lockSettings.getSlideTextSize() * 0.5f);
	}

	public void setFontByIndex(int position) {
		// The index is kept in lockSettings and reaches prefs only on Apply; 0 clears the typeface
		// to the default, and any other index loads fontAssets[position] again on each call.
		lockSettings.slideFontIndex = position;
		if (position != 0) {
			final Typeface typeface = Typeface.createFromAsset(getAssets(),
					FontPaths.fontAssets[position]);
			lockWordInput.setTypeface(typeface);
		} else {
			lockWordInput.setTypeface(null);
		}
	}

	public void setTextColor(int color) {
		lockSettings.slideTextColor = color;
		refreshLockWord();
	}

	private void refreshLockWord() {
		// Saves the trimmed typed text before resetting it, so a color change keeps the words and
		// leaves the cursor at the end.
		lockWordInput.clearFocus();
		lockSettings.setSlideText(lockWordInput.getText().toString().trim());
		lockWordInput.setText(lockSettings.getSlideText());
		lockWordInput.setTextColor(lockSettings.slideTextColor);
		lockWordInput.setSelection(lockSettings.getSlideText().length());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 returning OK ends this screen; other results leave it open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				finishWithResult();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_apply:
			// Plugin mode stores the prefs and closes without touching lockStyle or the result,
			// which stays canceled.
			if (slideSet == 4) {
				lockSettings.setSlideText(lockWordInput.getText().toString().trim());
				appPrefs.putInt("SLIDE_COLOR", lockSettings.slideTextColor);
				appPrefs.putString("SLIDE_TEXT", lockSettings.getSlideText());
				appPrefs.putInt("SLIDE_FONT", lockSettings.slideFontIndex);
				appPrefs.putFloat("SLIDE_FONT_SIZE", lockSettings.getSlideTextSize());
				finish();
				break;
			}
			// Style and sub-style are both set to 0 before the prefs are written.
			lockSettings.lockStyle = 0;
			lockSettings.setSlideText(lockWordInput.getText().toString().trim());
			lockSettings.lockSubStyle = 0;
			appPrefs.putInt("SLIDE_COLOR", lockSettings.slideTextColor);
			appPrefs.putString("SLIDE_TEXT", lockSettings.getSlideText());
			appPrefs.putInt("SLIDE_FONT", lockSettings.slideFontIndex);
			appPrefs.putFloat("SLIDE_FONT_SIZE", lockSettings.getSlideTextSize());
			if (fromMixStyle) {
				finishWithResult();
				break;
			} else {
				// When checkPasswordStyle returns true, this screen neither saves nor finishes
				// here.
				if (checkPasswordStyle()) {
					break;
				}
			}
			// Only this path calls lockSettings.save().
			lockSettings.save();
			finishWithResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The tabs edit the shared settings at once; only what Apply stored is kept.
		lockSettings.loadSlideStyle();
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
	}

}
