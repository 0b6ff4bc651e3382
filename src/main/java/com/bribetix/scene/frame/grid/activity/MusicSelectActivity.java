/*
 * Two-tab screen for picking music. The first tab shows the play list and the second shows all
 * local tracks. After the pager lays out, a worker thread builds both lists and a posted task
 * fills the static playList and unplayList that both fragments' adapters read. Apply and the back
 * key both call applySelection, which replaces the cached music with the play list, broadcasts a
 * change, and finishes.
 */
package com.bribetix.scene.frame.grid.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.bribetix.scene.frame.grid.cache.MusicCache;
import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.grid.analytics.Analytics;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.widget.TabPageIndicator;
import com.bribetix.scene.frame.grid.widget.TabPagerAdapter;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

public class MusicSelectActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * Holds the two tab fragments in tab order; TabPagerAdapter pairs them with the two title
	 * string ids below.
	 */
	final private ArrayList fragments = new ArrayList();
	/**
	 * These static lists are shared by the fragments, adapters and loader tasks. They outlive this
	 * activity and are refilled in place on each load.
	 */
	public static ArrayList playList = new ArrayList<MusicEntry>();
	public static ArrayList unplayList = new ArrayList<MusicEntry>();
	public static ArrayList selectedIds=new ArrayList<Long>();

	PlayListFragment playListFragment;
	UnplayListFragment unplayListFragment;
	MusicCache musicStore;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_bbutton);
		// The OK result is set in advance, so every way out of the screen reports success.
		setResult(RESULT_OK, getIntent());
		findViewById(R.id.button_apply).setOnClickListener(new ApplyClickListener(MusicSelectActivity.this));
		musicStore=MusicCache.getInstance(this);
		playListFragment = PlayListFragment.newInstance();
    	unplayListFragment = UnplayListFragment.newInstance();
    	fragments.add(playListFragment);
    	fragments.add(unplayListFragment );
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, new int[] {
				R.string.music_play_list, R.string.music_un_play });
		viewPager = ((ViewPager) findViewById(R.id.pager));
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The pager opens on index 1, the local music tab.
		indicator.setViewPager(viewPager, 1);
		indicator.setOnPageChangeListener(this);
		// The pager makes its pages on its first layout; the lists are loaded once they exist.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				loadMusic();
			}
		});
		Analytics.getInstance(getApplicationContext()).logEvent("COMMON_CLICK", "CLICK_PLUGIN", "MUSIC_PLAYER", null);
	}
	
	
	/**
	 * Created as the activity is constructed, so it is bound to that thread's looper.
	 */
	Handler handler = new Handler();

	public void loadMusic() {
		// Each call starts a new thread; nothing stops an earlier load before this one starts.
		Thread thread = new Thread(new LoadMusicTask(this));
		thread.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back saves the selection and finishes instead of only closing; other keys get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			applySelection();
			result=true;
		}else result = super.onKeyDown(keyCode, event);
		return result;
	}
	
	public void applySelection(){
		// The player position is reset to 0 because the stored list is replaced. An empty play
		// list leaves the cache cleared with nothing inserted.
		new PreferenceStore(this).putInt("MUSIC_PLAYER_POS", 0);
		musicStore.clear();
		ArrayList selectMusics=new ArrayList<ContentValues>();
		for(int i=0;i<playList.size();i++){
			ContentValues selectValues=musicStore.toContentValues((MusicEntry)playList.get(i));
			selectMusics.add(selectValues);
		}
		musicStore.insertAll(selectMusics);
		sendBroadcast(new Intent("ACTION_CHANGE_MUSIC"));
		finish();
	}


	@Override
	public void onPageScrollStateChanged(int state) {}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}


	@Override
	public void onPageSelected(int position) {
		// Position 0 is the play list tab; any other position refreshes the local music tab.
		if (0 == position) {
			playListFragment.refreshList();
		} else {
			unplayListFragment.refreshList();
		}
	}
}
