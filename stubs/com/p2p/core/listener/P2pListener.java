/*
 * STAND-IN, not the real thing: part of the stand-in for the vendor's P2P library. The callbacks
 * the app registers with P2PManager.setListener; the stand-in's simulated calls drive them.
 */
package com.p2p.core.listener;

/**
 * What the P2P library tells the app about calls, monitoring and playback.
 */
public interface P2pListener {
	/** The device finished opening its stream after acceptCall. */
	void onRemoteReady();

	/**
	 * A call could not be made: 0 wrong password, 1 busy, 2 no such device, 6 offline, ... up to
	 * 12.
	 */
	void onConnectError(int errorCode);

	/** Playback position: the record's length and the current second. */
	void onPlaybackProgress(int total, int current);

	/**
	 * The device answered a call: its id, the call type (0 video, 1 monitor, 2 playback), whether
	 * it connected, how many clients now watch it and its frames a second.
	 */
	void onConnectInfo(String id, int type, boolean isConnect, int counts, int frameCount);

	/** Result of signing in to the P2P network. */
	void onLoginResult(boolean isLoginSuccess, String message);

	/** A call that was connecting or running has ended. */
	void onCallEnded();

	/** State of an image transfer from the device. */
	void onImageTransferState(int state);

	/** Playback state: 0 started, 1 playing again, 2 paused or at the end. */
	void onPlaybackState(int state);

	/**
	 * A device raised an alarm: its id, the alarm type, whether it tells the defence area, and
	 * that area's group and item (zero-based).
	 */
	void onAlarm(int id, int type, boolean isSupport, int group, int item);

	/** A text message from another user (their id) or device. */
	void onMessage(String fromId, String message);

	/** A system message from the server: its title and HTML body. */
	void onSysMessage(String title, String content);
}
