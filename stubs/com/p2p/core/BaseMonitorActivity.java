/*
 * STAND-IN, not the real thing: the monitor page base of the stand-in for the vendor's P2P
 * library.
 */
package com.p2p.core;

import android.view.View;

import java.util.HashMap;

/**
 * The base of the monitor page. The page puts its video view in pView and calls initP2PView: a
 * tap on the view calls onVideoViewTap, screenshots of it are reported to onCaptureScreenResult.
 * In monitor mode the page tells onEnterMonitor when it starts and onExitMonitor when it stops.
 * When the page leaves the screen without finishing, the monitor closes: stateMap gets key 1 and
 * onMonitorClose is called.
 */
public abstract class BaseMonitorActivity extends BaseCoreActivity {
	/** The page's video view. */
	protected P2PView pView;
	/** States of this monitor; key 1: it was closed because the page left the screen. */
	protected final HashMap<Integer, Boolean> stateMap = new HashMap<Integer, Boolean>();
	private boolean monitorMode = false;

	/** Hold to talk: false while the user talks (local audio goes out), true to listen only. */
	public static void setTouchMode(final boolean listenOnly) {
		MediaPlayer.setLocalAudio(!listenOnly);
	}

	/** Wires pView: taps and screenshots. */
	protected void initP2PView() {
		pView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onVideoViewTap();
			}
		});
		MediaPlayer.getInstance().attach(this, pView);
	}

	protected void setMonitorMode(final boolean monitorMode) {
		this.monitorMode = monitorMode;
	}

	/** The monitor ends; the video view no longer gives screenshots. */
	public void onMonitorClose() {
		MediaPlayer.getInstance().detach(this);
	}

	protected abstract void onCaptureScreenResult(boolean saved);

	protected abstract void onVideoViewTap();

	protected abstract void onEnterMonitor();

	protected abstract void onExitMonitor();

	@Override
	protected void onStart() {
		super.onStart();
		if (monitorMode) {
			onEnterMonitor();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (monitorMode) {
			onExitMonitor();
		}
		if (!isFinishing() && !isChangingConfigurations()) {
			stateMap.put(1, Boolean.TRUE);
			onMonitorClose();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaPlayer.getInstance().detach(this);
	}
}
