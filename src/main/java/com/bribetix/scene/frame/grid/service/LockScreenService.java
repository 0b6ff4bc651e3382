package com.bribetix.scene.frame.grid.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bribetix.scene.frame.grid.cache.NotificationCache;
import com.bribetix.scene.frame.grid.lockmanager.LockScreenManager;
import com.bribetix.scene.frame.grid.receiver.CallStateObservable;
import com.bribetix.scene.frame.grid.receiver.NotificationObservable;
import com.bribetix.scene.frame.grid.receiver.PackageObservable;
import com.bribetix.scene.frame.grid.receiver.ScreenObservable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the lock manager alive and feeds its observables with the system broadcasts. Notifications
 * of the packages in notifications are passed to the lock screen as ACTION_SHOW_APP_MESSAGE.
 */
public class LockScreenService extends NotificationListenerService implements Playable, Observer
{
	/**
	 * Package names whose notifications show on the lock screen, loaded from NotificationCache.
	 */
	public static ArrayList notifications = new ArrayList( );
	/**
	 * Packages seen on top while the lock screen shows, filled by PlaylistHandler.
	 */
	ArrayList recentPackages = new ArrayList( );
	ArrayList ignoredPackages = new ArrayList( );
	private PlaylistHandler playlistHandler;

	@Override
	public void onCreate( )
	{
		super.onCreate( );
		// The manager outlives this service, so it gets the application context.
		LockScreenManager.getInstance( getApplicationContext( ) );
		NotificationCache.getInstance( this ).loadAll( notifications );
		// The dismiss activity behind the overlay is this app's own.
		ignoredPackages.add( getPackageName( ) );
		playlistHandler = new PlaylistHandler( this, this );
		ScreenObservable.getInstance( this ).addObserver( this );
		ScreenObservable.getInstance( this ).register( this );
		CallStateObservable.getInstance( this ).register( this );
		NotificationObservable.getInstance( this ).register( this );
		PackageObservable.getInstance( this ).register( this );
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		return START_STICKY;
	}

	@Override
	public void onDestroy( )
	{
		ScreenObservable.getInstance( this ).deleteObserver( this );
		ScreenObservable.getInstance( this ).unregister( );
		CallStateObservable.getInstance( this ).unregister( );
		NotificationObservable.getInstance( this ).unregister( );
		PackageObservable.getInstance( this ).unregister( );
		playlistHandler.removeCallbacksAndMessages( null );
		super.onDestroy( );
	}

	/**
	 * Once the screen goes off the lock screen is up; the top-package polling starts a second later.
	 */
	@Override
	public void update( Observable observable, Object data )
	{
		if ( !( ( Boolean ) data ).booleanValue( ) )
			playlistHandler.postDelayed( new PlaybackRunnable( this ), 1000L );
	}

	@Override
	public void play( )
	{
		playlistHandler.removeMessages( 1 );
		playlistHandler.sendEmptyMessage( 1 );
	}

	@Override
	public void onNotificationPosted( StatusBarNotification sbn )
	{
		if ( !notifications.contains( sbn.getPackageName( ) ) )
			return;
		Bundle extras = sbn.getNotification( ).extras;
		CharSequence title = extras.getCharSequence( Notification.EXTRA_TITLE );
		CharSequence text = extras.getCharSequence( Notification.EXTRA_TEXT );
		Intent intent = new Intent( "ACTION_SHOW_APP_MESSAGE" );
		intent.setPackage( getPackageName( ) );
		intent.putExtra( "EXTRA_PKGNAME", sbn.getPackageName( ) );
		intent.putExtra( "EXTRA_PKGNAME_ID", sbn.getKey( ) );
		intent.putExtra( Notification.EXTRA_TITLE, title == null ? null : title.toString( ) );
		intent.putExtra( Notification.EXTRA_TEXT, text == null ? null : text.toString( ) );
		intent.putExtra( "EXTRA_CONTENT_TEXT", text == null ? null : text.toString( ) );
		sendBroadcast( intent );
	}
}
