/*
 * STAND-IN, not the real thing: part of the stand-in for the vendor's P2P library (starting the
 * video of a call in a P2PView).
 */
package com.p2p.core;

import android.util.Log;

/**
 * Starts showing the call's stream in the activity's view: tells the callback once the stream of
 * a running call is open; does nothing when no call is running.
 */
public final class StartRequest implements Runnable {
	private final BaseVideoActivity activity;
	private final ReadyCallback callback;

	public StartRequest(final BaseVideoActivity activity, final ReadyCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (P2PManager.getInstance().hasStream()) {
			callback.run();
		} else {
			Log.w("P2PView", "no open stream to show");
		}
	}
}
