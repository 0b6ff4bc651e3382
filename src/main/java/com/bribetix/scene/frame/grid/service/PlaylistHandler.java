package com.bribetix.scene.frame.grid.service;

import android.os.Message;
import android.text.TextUtils;

import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.widget.WeakOwnerHandler;

public class PlaylistHandler extends WeakOwnerHandler
{
	final LockScreenService service;

	public PlaylistHandler( final LockScreenService service, final Object owner )
	{
		super( owner );
		this.service = service;
	}

	@Override
	protected void onHandleMessage( Object owner, Message message )
	{
		if ( owner != null )
		{
			switch ( message.what )
			{
			// Message 1 repeats every 60 seconds while the lock screen shows; once it stops
			// showing, no new message is queued and polling ends.
			case 1:
				if ( LockUtils.isLockScreenShowing( ( LockScreenService ) owner ) )
				{
					String pkg = LockUtils.getForegroundPackage( ( LockScreenService ) owner );
					// Adds the top package at most once, and never one listed in ignoredPackages.
					if ( !TextUtils.isEmpty( pkg ) && !( ( LockScreenService ) owner ).recentPackages.contains( pkg )
							&& !( ( LockScreenService ) owner ).ignoredPackages.contains( pkg ) )
						( ( LockScreenService ) owner ).recentPackages.add( pkg );
					sendEmptyMessageDelayed( 1, 60000L );
				}
				break;
			}
		}
	}
}
