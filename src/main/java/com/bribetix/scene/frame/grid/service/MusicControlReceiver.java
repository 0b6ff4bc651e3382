package com.bribetix.scene.frame.grid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * MUSIC_FLAG picks the command; a missing flag reads as -1 and matches no case.
 */
class MusicControlReceiver extends BroadcastReceiver
{
	final MusicPlayerService service;

	MusicControlReceiver( final MusicPlayerService service )
	{
		super( );
		this.service = service;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		int flag = intent.getIntExtra( "MUSIC_FLAG", -1 );
		switch ( flag )
		{
		case 1:
				// The settings.playing flag, not the player's state, decides which flag and icon
				// follow the toggle.
				if ( service.settings.playing )
				{
					service.togglePlayPause( );
					service.settings.playing = false;
					service.broadcastPlayState( );
					service.updatePlayModeIcon( );
					service.setPlayPauseIcon( R.drawable.music_play );
				}
				else
				{
					service.togglePlayPause( );
					service.settings.playing = true;
					service.broadcastPlayState( );
					service.updatePlayModeIcon( );
					service.setPlayPauseIcon( R.drawable.music_pause );
				}
			break;
			
		case 2:
				// Next, previous, mode and close do nothing while LockUtils.isPhoneBusy is true;
				// play/pause and flag 6 do not check it.
				if ( !LockUtils.isPhoneBusy( ) )
				{
					service.settings.playing = true;
					service.playNext( );
					service.broadcastPlayState( );
					service.updatePlayModeIcon( );
					service.setPlayPauseIcon( R.drawable.music_pause );
				}
			break;
			
		case 3:
				if ( !LockUtils.isPhoneBusy( ) )
				{
					service.settings.playing = true;
					service.playPrevious( );
					service.broadcastPlayState( );
					service.updatePlayModeIcon( );
					service.setPlayPauseIcon( R.drawable.music_pause );
				}
			break;

		case 4:
			if ( !LockUtils.isPhoneBusy( ) )
			{
				// Cycles 1, 2, 3 and back to 1; for example, 3 becomes 1.
				service.settings.playMode++;
				if ( service.settings.playMode > 3 )
					service.settings.playMode = 1;
				service.updatePlayModeIcon( );
				Intent modeIntent = new Intent( "com.diylocker.music.control" );
				modeIntent.putExtra( "control", service.settings.playMode );
				service.sendBroadcast( modeIntent );
			}
			break;
			
		case 5:
			if ( !LockUtils.isPhoneBusy( ) )
			{
				// Removes the notification and reports playback as stopped.
				service.sendBroadcast( new Intent( "ACTION_CHANGE_MUSIC" ) );
				service.settings.playing = false;
				service.broadcastPlayState( );
				service.setPlayPauseIcon( R.drawable.music_play );
				service.cancelNotification( );
			}
			break;
			
		// No notification button sends flag 6; it pauses and reports playback as stopped.
		case 6:
			if ( service.mediaPlayer != null )
				service.mediaPlayer.pause( );
			service.settings.playing = false;
			service.broadcastPlayState( );
			service.setPlayPauseIcon( R.drawable.music_play );
			break;
		}
	}
}
