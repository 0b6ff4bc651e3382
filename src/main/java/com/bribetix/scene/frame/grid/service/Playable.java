package com.bribetix.scene.frame.grid.service;

/**
 * Target of PlaybackRunnable.
 */
interface Playable
{
	void play( );
}
