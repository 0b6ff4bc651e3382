package com.bribetix.scene.frame.grid.widget;

public class StatsReporter {
	
	/**
	 * The body is empty, so a call has no effect.
	 */
	public void report(int reason, String downloadUrl) {
	}
}
