/*
 * STAND-IN, not the real thing: part of the stand-in for the vendor's P2P library (the video
 * window is ready).
 */
package com.p2p.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On P2P_WINDOW_READY_TO_START (a P2PView got its size) starts the activity's playback, unless
 * it is already streaming or has no view.
 */
public final class WindowReadyReceiver extends BroadcastReceiver {
	private final BaseVideoActivity activity;

	public WindowReadyReceiver(final BaseVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (!activity.streaming && activity.p2pView != null) {
			activity.startPlayback();
		}
	}
}
