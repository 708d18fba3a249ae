/*
 * STAND-IN, not the real thing: part of the stand-in for the vendor's P2P library (the video of
 * a call is showing).
 */
package com.p2p.core;

/**
 * Marks the activity's video as streaming and tells it onVideoReady, once.
 */
public final class ReadyCallback implements Runnable {
	private final BaseVideoActivity activity;

	public ReadyCallback(final BaseVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.streaming) {
			activity.streaming = true;
			activity.onVideoReady();
		}
	}
}
