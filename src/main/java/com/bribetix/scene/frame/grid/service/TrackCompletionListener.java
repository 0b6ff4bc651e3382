package com.bribetix.scene.frame.grid.service;

import android.media.MediaPlayer;

import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Mode 2 restarts the same track, mode 1 advances and wraps to 0, and mode 3 picks a random index.
 */
class TrackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final MusicPlayerService service;
	
	TrackCompletionListener( final MusicPlayerService service )
	{
		super( );
		this.service = service;
	}
	
	@Override
	public void onCompletion( MediaPlayer mp )
	{
		try
		{
			if ( service.settings.playMode == 2 )
				service.mediaPlayer.start( );
			else if ( service.settings.playMode == 1 )
			{
				service.position++;
				if ( service.position >= service.playlist.size( ) )
					service.position = 0;
				service.dataSource = ( ( MusicEntry ) service.playlist.get( service.position ) ).data;
				service.playCurrent( );
			}
			else if ( service.settings.playMode == 3 )
			{
				service.position = service.randomIndex( service.playlist.size( ) );
				service.dataSource = ( ( MusicEntry ) service.playlist.get( service.position ) ).data;
				service.playCurrent( );
			}
			// Runs for every mode so the saved position and notification follow the current track;
			// an exception above skips it.
			service.prefs.putInt( "MUSIC_PLAYER_POS", service.position );
			service.loadCurrentTrack( );
			service.showNotification( );
			service.updatePlayModeIcon( );
			service.setPlayPauseIcon( R.drawable.music_pause );
		}
		catch ( Exception e )
		{
			// ignore
		}
	}
}
