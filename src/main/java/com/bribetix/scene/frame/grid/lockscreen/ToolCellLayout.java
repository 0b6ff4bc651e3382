/*
 * Builds the tool page from the shared LockSettings state. Once inflation ends it finds its views,
 * sets the play and mode icons from playing and playMode, shows the current track and fills the
 * app grid. Clicks on the music controls then change those same fields. They send
 * MusicPlayerService either a status extra (prev, play, stop, next) or a control extra carrying
 * the new mode. With LockScreenManager.currentMusic null, the controls send nothing and only shake
 * the track text.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.lockmanager.LockScreenManager;
import com.bribetix.scene.frame.grid.service.MusicPlayerService;
import com.bribetix.scene.frame.grid.widget.AppGridAdapter;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Lock screen tool page with music controls and a grid of LockScreenManager.topApps. Each
 * control sends a start intent to MusicPlayerService and updates its icon right away.
 */
public class ToolCellLayout extends BaseLockLayout implements OnClickListener {
	/**
	 * Field initializers run after the BaseLockLayout constructor returns, so the inherited
	 * context is already set here.
	 */
	private AppGridAdapter adapter = new AppGridAdapter(LockScreenManager.topApps, context);
	private ImageView controlImage;
	private ImageView playImage;
	private GridView appGrid;
	private TextView musicNoticeView, commonUsedView;

	public ToolCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookups need the inflated children, so setup waits for onFinishInflate rather than
		// running in the constructor.
		initViews();
	}

	private void initViews() {
		appGrid = (GridView) findViewById(R.id.app_grid);
		musicNoticeView = (TextView) findViewById(R.id.music_notice);
		playImage = (ImageView) findViewById(R.id.music_play);
		controlImage = (ImageView) findViewById(R.id.music_control);
		commonUsedView = (TextView) findViewById(R.id.common_used);
		if(lockSettings.playing){
			playImage.setImageResource(R.drawable.music_pause_big);
		}else{
			playImage.setImageResource(R.drawable.music_play_big);
		}
		// Placeholder artist and title are written into the shared currentMusic object, so any
		// other reader of it sees them too.
		if (LockScreenManager.currentMusic != null) {
			if (TextUtils.isEmpty(LockScreenManager.currentMusic.artist))
				LockScreenManager.currentMusic.artist = getResources().getString(R.string.unknow_artist);
			if (TextUtils.isEmpty(LockScreenManager.currentMusic.title))
				LockScreenManager.currentMusic.title = getResources().getString(R.string.unknow_song);
			// The text reads title, a dash, then artist, with the placeholders above filling any
			// empty part.
			musicNoticeView.setText(LockScreenManager.currentMusic.title + "-" + LockScreenManager.currentMusic.artist);
		}
		updatePlayModeIcon();
		musicNoticeView.setOnClickListener(this);
		this.findViewById(R.id.music_prev_layout).setOnClickListener(this);
		this.findViewById(R.id.music_play_layout).setOnClickListener(this);
		this.findViewById(R.id.music_next_layout).setOnClickListener(this);
		this.findViewById(R.id.music_control_layout).setOnClickListener(this);
		appGrid.setAdapter(adapter);
		// The heading is hidden only during this setup; nothing here shows it again if apps appear
		// later.
		if(LockScreenManager.topApps.size() == 0){
			commonUsedView.setVisibility(View.GONE);
		}
	}

	// play modes: 1 = in order, 2 = single, 3 = random
	private void updatePlayModeIcon() {
		// Any mode outside 1 to 3 leaves the icon as the layout set it.
		if (lockSettings.playMode == 1) {
			controlImage.setImageResource(R.drawable.music_play_order_big);
		} else if (lockSettings.playMode == 2) {
			controlImage.setImageResource(R.drawable.music_play_single_big);
		} else if (lockSettings.playMode == 3) {
			controlImage.setImageResource(R.drawable.music_play_random_big);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_notice: {
			// The title tap only broadcasts this action with its extra; whichever receiver is
			// registered for the action handles the rest.
			Intent intent = new Intent("ACTION_MUSICTAB");
			intent.putExtra("EXTRA_PKGNAME", "com.bribetix.scene.frame.puzzle.activity.MusicTabActivity");
			context.sendBroadcast(intent);
			break;
		}
		case R.id.music_prev_layout: {
			// The same null check guards all four music controls, so no intent is sent while there
			// is no track.
			if (LockScreenManager.currentMusic == null) {
				animateShake(musicNoticeView);
				break;
			}
			// Prev and next assume playback goes on and show the pause icon. lockSettings.playing is
			// left as it is.
			playImage.setImageResource(R.drawable.music_pause_big);
			Intent backIntent = new Intent(context, MusicPlayerService.class);
			backIntent.putExtra("status", "prev");
			context.startService(backIntent);
			break;
		}
		case R.id.music_play_layout: {
			if (LockScreenManager.currentMusic == null) {
				animateShake(musicNoticeView);
				break;
			}
			// The shared flag decides whether stop or play is sent and is flipped afterwards, so
			// the next tap sends the other; the icon changes at once without waiting for the
			// service.
			if (lockSettings.playing) {
				Intent stopIntent = new Intent(context, MusicPlayerService.class);
				stopIntent.putExtra("status", "stop");
				context.startService(stopIntent);
				playImage.setImageResource(R.drawable.music_play_big);
				lockSettings.playing = false;
			} else {
				Intent playIntent = new Intent(context, MusicPlayerService.class);
				playIntent.putExtra("status", "play");
				context.startService(playIntent);
				playImage.setImageResource(R.drawable.music_pause_big);

				lockSettings.playing = true;
			}
			break;
		}
		case R.id.music_next_layout: {
			if (LockScreenManager.currentMusic == null) {
				animateShake(musicNoticeView);
				break;
			}
			playImage.setImageResource(R.drawable.music_pause_big);
			Intent goIntent = new Intent(context, MusicPlayerService.class);
			goIntent.putExtra("status", "next");
			context.startService(goIntent);
			break;
		}
		case R.id.music_control_layout: {
			if (LockScreenManager.currentMusic == null) {
				animateShake(musicNoticeView);
				break;
			}

			// Cycles 1, 2, 3 and back to 1: from 3 the mode goes to 4 and wraps. The icon is
			// updated before the service is told.
			lockSettings.playMode++;
			if (lockSettings.playMode > 3) {
				lockSettings.playMode = 1;
			}
			updatePlayModeIcon();
			
			Intent intent = new Intent(context, MusicPlayerService.class);
			intent.putExtra("control", lockSettings.playMode);
			context.startService(intent);
			break;
		}
		default:
			break;
		}
	}
}
