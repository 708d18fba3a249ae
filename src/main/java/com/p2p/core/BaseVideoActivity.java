/*
 * An abstract video activity that registers a receiver for a window-ready broadcast in onCreate
 * and removes it in onDestroy, and offers static helpers that forward mute, raw-frame and
 * local-control calls to the shared MediaPlayer instance. startPlayback hands p2pView a
 * StartRequest carrying a ReadyCallback, so p2pView must be assigned before it is called.
 */
package com.p2p.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class BaseVideoActivity extends BaseCoreActivity{
	public P2PView p2pView;
	final private int maxBufferFrames = 50;
	final private int minBufferFrames = 25;
	final private int modeNone = 0;
	final private int modeSingle =1;
	final private int modeDual = 2;
	final private int modeTriple
		=3;
	public static int reconnectIntervalSec = 15;
	boolean receiverRegistered = false;
	boolean streaming = false;
	protected abstract void onVideoReady();

	public static void setAudioMute(boolean mute)
	{
		MediaPlayer.getInstance()._SetMute(mute);
	}

	public static void fillVideoFrame(byte[] data, int width, int height)
	{
		// The whole array length is passed as the frame size, so data must hold exactly one frame.
		MediaPlayer.getInstance()._FillVideoRawFrame(data, data.length, width,
				height);
	}

	public static boolean isLocalVideoEnabled()
	{
		// Index 1 is queried here and index 0 for audio; a result of 1 counts as enabled.
		return MediaPlayer.iLocalVideoControl(1) == 1;
	}

	public static boolean isLocalAudioEnabled()
	{
		return MediaPlayer.iLocalVideoControl(0) == 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.p2p.core.P2P_WINDOW_READY_TO_START");
        registerReceiver(windowReadyReceiver, intentFilter);
        receiverRegistered = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag keeps unregisterReceiver from running twice, which Android rejects with an
		// IllegalArgumentException.
		if(receiverRegistered){
			unregisterReceiver(windowReadyReceiver);
			receiverRegistered = false;
		}
	}

	private BroadcastReceiver windowReadyReceiver = new WindowReadyReceiver(this);
	
	public final void startPlayback(){
		p2pView.start(new StartRequest(this, new ReadyCallback(this)));
	}
}
