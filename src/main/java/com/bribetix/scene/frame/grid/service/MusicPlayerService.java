package com.bribetix.scene.frame.grid.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.activity.MusicSelectActivity;
import com.bribetix.scene.frame.grid.cache.MusicCache;
import com.bribetix.scene.frame.grid.cache.MusicEntry;
import com.bribetix.scene.frame.grid.util.AlbumArtLoader;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.receiver.NoisyReceiver;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

/**
 * Plays the cached playlist and mirrors track and mode in an ongoing foreground notification with
 * play, next, previous, mode and close buttons.
 */
public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener
{
	private static final String TAG = MusicPlayerService.class.getCanonicalName();
	MediaPlayer mediaPlayer;
	ArrayList playlist = new ArrayList();
	LockSettings settings;
	String dataSource;
	private ArrayList pendingList = new ArrayList( );
	/**
	 * Starts true; playNext and playPrevious only play while it is set, and loadCurrentTrack
	 * broadcasts it as the playing flag.
	 */
	private boolean prepared = true;
	/**
	 * Index into playlist, saved under MUSIC_PLAYER_POS after every change so the next onCreate
	 * resumes there.
	 */
	int position = 0;
	/**
	 * The first resume must go through playCurrent, because until then the player has no data
	 * source.
	 */
	public boolean firstPlay = true;
	private int notificationId = 0x1;
	PreferenceStore prefs;
	private MusicCache musicManager;
	private String artist, track, album;
	private long albumId;
	private NotificationManager notificationManager;
	private PendingIntent contentIntent;
	private RemoteViews compactView, contentView;
	private NotificationCompat.Builder builder;
	private Bitmap albumArt;
	private Notification notification;
	private MusicControlReceiver controlReceiver;
	private int controlMode;
	private NoisyReceiver noisyReceiver;

	@Override
	public void onCreate( )
	{
		super.onCreate( );

		settings = LockSettings.getInstance( LockerApplication.getInstance( ) );
		prefs = new PreferenceStore( MusicPlayerService.this );
		mediaPlayer = new MediaPlayer( );
		musicManager = MusicCache.getInstance( this );
		// Both lists are filled before position is checked, so the size test below sees the loaded
		// playlist.
		musicManager.loadAll( playlist, pendingList );
		position = prefs.getInt( "MUSIC_PLAYER_POS", 0 );
		controlMode = settings.playMode;
		if ( null == albumArt )
			albumArt = BitmapFactory.decodeResource( getResources( ), R.drawable.img_album_background );
		notificationManager = ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );
		controlReceiver = new MusicControlReceiver( this );
		IntentFilter filter = new IntentFilter( );
		filter.addAction( "play" );
		filter.addAction( "stop" );
		filter.addAction( "next" );
		filter.addAction( "prev" );
		filter.addAction( "con" );
		filter.addAction( "close" );
		registerReceiver( controlReceiver, filter );
		noisyReceiver = new NoisyReceiver( );
		IntentFilter noisyFilter = new IntentFilter( );
		noisyFilter.addAction( AudioManager.ACTION_AUDIO_BECOMING_NOISY );
		registerReceiver( noisyReceiver, noisyFilter );
		// A saved position past the end of the playlist leaves dataSource null and shows no
		// notification.
		if ( playlist.size( ) > position )
		{
			dataSource = ( ( MusicEntry ) playlist.get( position ) ).data;
			loadCurrentTrack( );
			showNotification( );
		}
		mediaPlayer.setOnCompletionListener( new TrackCompletionListener( this ) );
	}

	/**
	 * Builds the whole notification again on each call and re-enters the foreground; track and
	 * artist should already be set by loadCurrentTrack.
	 */
	@SuppressLint("NewApi")
	final void showNotification( )
	{
		Intent intent = new Intent( getApplicationContext( ), MusicSelectActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		contentIntent = PendingIntent.getActivity( getApplicationContext( ), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		compactView = new RemoteViews( getPackageName( ), R.layout.notification );
		builder = new NotificationCompat.Builder( this );
		builder.setOngoing( true );
		builder.setWhen( System.currentTimeMillis( ) );
		builder.setPriority( Notification.PRIORITY_MAX );
		builder.setContentTitle( track );
		builder.setContentText( artist );
		builder.setSmallIcon( R.drawable.music_logo );
		builder.setContent( compactView );
		notification = builder.build( );
		notification.icon = R.drawable.music_logo;
		notification.contentIntent = contentIntent;
		// Below API 16 there is no expanded view, so a second copy of the compact layout becomes
		// the content view.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
		{
			contentView = new RemoteViews( getPackageName( ), R.layout.big_notification );
			notification.bigContentView = contentView;
		}
		else
		{
			contentView = new RemoteViews( getPackageName( ), R.layout.notification );
			notification.contentView = contentView;
		}
		// Ongoing, so it cannot be swiped away while the service runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
		{
			contentView.setImageViewResource( R.id.iv_bg, R.drawable.background_music );
			compactView.setImageViewResource( R.id.iv_bg, R.drawable.background_music );
		}
		// If no bitmap comes back, both views fall back to the packaged album image.
		Bitmap bitmap = AlbumArtLoader.load( getApplicationContext( ), albumId, albumArt );
		if ( bitmap != null )
		{
			contentView.setImageViewBitmap( R.id.image, bitmap );
			compactView.setImageViewBitmap( R.id.image, bitmap );
		}
		else
		{
			contentView.setImageViewResource( R.id.image, R.drawable.img_album_background );
			compactView.setImageViewResource( R.id.image, R.drawable.img_album_background );
		}
		contentView.setTextViewText( R.id.title, track );
		contentView.setTextViewText( R.id.text, artist );
		compactView.setTextViewText( R.id.title, track );
		compactView.setTextViewText( R.id.text, artist );
		// Each button broadcasts an action registered in onCreate; MUSIC_FLAG selects the case in
		// MusicControlReceiver: 1 play/pause, 2 next, 3 previous, 4 mode, 5 close.
		Intent playIntent = new Intent( "play" );
		playIntent.putExtra( "MUSIC_FLAG", 1 );
		// All request codes are 0, but the actions differ, so each PendingIntent stays distinct.
		PendingIntent pendingPlay = PendingIntent.getBroadcast( MusicPlayerService.this, 0, playIntent, 0 );
		contentView.setOnClickPendingIntent( R.id.iv_pause, pendingPlay );
		compactView.setOnClickPendingIntent( R.id.iv_pause, pendingPlay );
		Intent nextIntent = new Intent( "next" );
		nextIntent.putExtra( "MUSIC_FLAG", 2 );
		PendingIntent pendingNext = PendingIntent.getBroadcast( MusicPlayerService.this, 0, nextIntent, 0 );
		contentView.setOnClickPendingIntent( R.id.iv_next, pendingNext );
		compactView.setOnClickPendingIntent( R.id.iv_next, pendingNext );
		Intent previousIntent = new Intent( "prev" );
		previousIntent.putExtra( "MUSIC_FLAG", 3 );
		PendingIntent pendingPrevious = PendingIntent.getBroadcast( MusicPlayerService.this, 0, previousIntent, 0 );
		contentView.setOnClickPendingIntent( R.id.iv_previous, pendingPrevious );
		compactView.setOnClickPendingIntent( R.id.iv_previous, pendingPrevious );
		Intent modeIntent = new Intent( "con" );
		modeIntent.putExtra( "MUSIC_FLAG", 4 );
		PendingIntent pendingMode = PendingIntent.getBroadcast( MusicPlayerService.this, 0, modeIntent, 0 );
		contentView.setOnClickPendingIntent( R.id.iv_control, pendingMode );
		compactView.setOnClickPendingIntent( R.id.iv_control, pendingMode );
		Intent closeIntent = new Intent( "close" );
		closeIntent.putExtra( "MUSIC_FLAG", 5 );
		PendingIntent pendingClose = PendingIntent.getBroadcast( MusicPlayerService.this, 0, closeIntent, 0 );
		contentView.setOnClickPendingIntent( R.id.iv_close, pendingClose );
		compactView.setOnClickPendingIntent( R.id.iv_close, pendingClose );
		// A fixed id lets later notify and cancel calls act on this same notification.
		startForeground( notificationId, notification );
	}

	/**
	 * Mode 1 plays in order, 2 repeats one track and 3 picks at random; any other value, or no
	 * notification built yet, changes nothing.
	 */
	final void updatePlayModeIcon( )
	{
		if ( null == contentView )
			return;
		if ( settings.playMode == 1 )
		{
			contentView.setImageViewResource( R.id.iv_control, R.drawable.music_play_order );
			compactView.setImageViewResource( R.id.iv_control, R.drawable.music_play_order );
			notificationManager.notify( notificationId, notification );
		}
		else if ( settings.playMode == 2 )
		{
			contentView.setImageViewResource( R.id.iv_control, R.drawable.music_play_single );
			compactView.setImageViewResource( R.id.iv_control, R.drawable.music_play_single );
			notificationManager.notify( notificationId, notification );
		}
		else if ( settings.playMode == 3 )
		{
			contentView.setImageViewResource( R.id.iv_control, R.drawable.music_play_random );
			compactView.setImageViewResource( R.id.iv_control, R.drawable.music_play_random );
			notificationManager.notify( notificationId, notification );
		}
	}

	/**
	 * Does nothing until showNotification has built both views; notify pushes the edited views
	 * into the shown notification.
	 */
	@SuppressLint("NewApi")
	final void setPlayPauseIcon( int resId )
	{
		if ( null == contentView )
			return;
		contentView.setImageViewResource( R.id.iv_pause, resId );
		compactView.setImageViewResource( R.id.iv_pause, resId );
		notificationManager.notify( notificationId, notification );
	}

	final void broadcastPlayState( )
	{
		Intent intent = new Intent( "com.diylocker.music.playorpause" );
		intent.putExtra( "playing", settings.playing );
		sendBroadcast( intent );
	}

	final void cancelNotification( )
	{
		stopForeground( true );
		notificationManager.cancel( notificationId );
	}

	@Override
	public IBinder onBind( Intent intent )
	{
		return null;
	}

	/**
	 * The status extra picks a command; without it only the mode is reread. A sticky restart gives
	 * a null intent, which does nothing here.
	 */
	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		if ( null != intent )
		{
			String status = intent.getStringExtra( "status" );
			if ( !TextUtils.isEmpty( status ) )
			{
				if ( "play".equals( status ) )
				{
					togglePlayPause( );
					setPlayPauseIcon( R.drawable.music_pause );
					updatePlayModeIcon( );
				}
				else if ( "stop".equals( status ) )
				{
					togglePlayPause( );
					setPlayPauseIcon( R.drawable.music_play );
					updatePlayModeIcon( );
				}
				else if ( "prev".equals( status ) )
				{
					playPrevious( );
					setPlayPauseIcon( R.drawable.music_pause );
					updatePlayModeIcon( );
				}
				else if ( "next".equals( status ) )
				{
					playNext( );
					setPlayPauseIcon( R.drawable.music_pause );
					updatePlayModeIcon( );
				}
			}
			else
			{
				controlMode = settings.playMode;
				updatePlayModeIcon( );
			}
		}
		return START_STICKY;
	}

	/**
	 * Throws if position is out of range; an empty artist or title is replaced by a localized
	 * placeholder before broadcasting.
	 */
	final void loadCurrentTrack( )
	{
		artist = ( ( MusicEntry ) playlist.get( position ) ).artist;
		track = ( ( MusicEntry ) playlist.get( position ) ).title;
		album = ( ( MusicEntry ) playlist.get( position ) ).displayName;
		albumId = ( ( MusicEntry ) playlist.get( position ) ).albumId;
		if ( TextUtils.isEmpty( artist ) )
			artist = getResources( ).getString( R.string.unknow_artist );
		if ( TextUtils.isEmpty( track ) )
			track = getResources( ).getString( R.string.unknow_song );
		Intent intent = new Intent( "com.diylocker.music.playstatechanged" );
		intent.putExtra( "artist", artist );
		intent.putExtra( "track", track );
		intent.putExtra( "playing", prepared );
		sendBroadcast( intent );
	}

	/**
	 * For positive i, returns 0 to i-1; for example, i = 5 gives 0 to 4.
	 */
	protected int randomIndex( int i )
	{
		return ( int ) ( Math.random( ) * i );
	}

	/**
	 * reset clears any earlier track before setDataSource; prepare blocks until ready. An empty
	 * source does nothing, and any exception is dropped.
	 */
	public void playCurrent( )
	{
			try
			{
				if ( !TextUtils.isEmpty( dataSource ) )
				{
					mediaPlayer.reset( );
					mediaPlayer.setDataSource( dataSource );
					mediaPlayer.prepare( );
					mediaPlayer.start( );
					firstPlay = false;
				}
			}
			catch ( Exception e )
			{
			}
	}

	/**
	 * In modes 1 and 2 this stops at the first track instead of wrapping. Any exception skips
	 * saving the position and refreshing the notification.
	 */
	public void playPrevious( )
	{
			try
			{
				if ( settings.playMode == 1 || settings.playMode == 2 )
				{
					position--;
					if ( position < 0 )
						position = 0;
					dataSource = ( ( MusicEntry ) playlist.get( position ) ).data;
					if ( prepared )
						playCurrent( );
				}
				else if ( settings.playMode == 3 )
				{
					position = randomIndex( playlist.size( ) );
					dataSource = ( ( MusicEntry ) playlist.get( position ) ).data;
					if ( prepared )
						playCurrent( );
				}
				prefs.putInt( "MUSIC_PLAYER_POS", position );
				loadCurrentTrack( );
				showNotification( );
			}
			catch ( Exception e )
			{
			}
	}

	/**
	 * Wraps after the last track; for example, size 4 at position 3 gives 0.
	 */
	public void playNext( )
	{
			try
			{
				if ( settings.playMode == 1 || settings.playMode == 2 )
				{
					position++;
					if ( position >= playlist.size( ) )
						position = 0;
					dataSource = ( ( MusicEntry ) playlist.get( position ) ).data;
					if ( prepared )
					{
						settings.playing = true;
						playCurrent( );
					}
				}
				else if ( settings.playMode == 3 )
				{
					position = randomIndex( playlist.size( ) );
					dataSource = ( ( MusicEntry ) playlist.get( position ) ).data;
					if ( prepared )
						playCurrent( );
				}
				prefs.putInt( "MUSIC_PLAYER_POS", position );
				loadCurrentTrack( );
				showNotification( );
			}
			catch ( Exception e )
			{
			}
	}

	/**
	 * Only a first resume before playCurrent has run loads the source; later ones restart the
	 * paused player with start.
	 */
	public void togglePlayPause( )
	{
		if ( mediaPlayer != null )
		{
			if ( mediaPlayer.isPlaying( ) )
				mediaPlayer.pause( );
			else
			{
				if ( firstPlay )
				{
					firstPlay = false;
					playCurrent( );
				}
				else
					mediaPlayer.start( );
			}
		}
	}

	/**
	 * Position and mode are saved only when the player still exists.
	 */
	@Override
	public void onDestroy( )
	{
		super.onDestroy( );
		if ( controlReceiver != null )
			unregisterReceiver( controlReceiver );
		if ( noisyReceiver != null )
			unregisterReceiver( noisyReceiver );
		cancelNotification( );
		if ( mediaPlayer != null )
		{
			mediaPlayer.stop( );
			mediaPlayer.release( );
			mediaPlayer = null;
			prefs.putInt( "MUSIC_PLAYER_POS", position );
			prefs.putInt( "MUSIC_CONTROL_POS", settings.playMode );
			settings.playing = false;
		}
		if ( albumArt != null )
		{
			albumArt.recycle( );
			albumArt = null;
		}
	}

	/**
	 * Saves the position and starts playback once preparation completes.
	 */
	@Override
	public void onPrepared( MediaPlayer mp )
	{
		if ( mp != null )
		{
			prepared = true;
			prefs.putInt( "MUSIC_PLAYER_POS", position );
			mp.start( );
		}
	}
}
