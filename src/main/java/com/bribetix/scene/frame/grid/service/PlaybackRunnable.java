package com.bribetix.scene.frame.grid.service;

/**
 * Runnable whose run only calls play on the target given to the constructor.
 */
class PlaybackRunnable implements Runnable
{
	final Playable target;
	
	PlaybackRunnable( final Playable target )
	{
		this.target = target;
	}

	@Override
	public void run( )
	{
		target.play( );
	}
}
