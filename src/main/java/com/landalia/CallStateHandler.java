/*
 * Holds the app-wide call state in static fields and turns each P2P event into a state change plus
 * a broadcast. The P2P callbacks call the handle and show methods. Each of these sets the state
 * before sending, so a receiver that reads getState sees the new value. The call screens set the
 * state through setActive when they open and close. All members are static and the private
 * constructor keeps the class from being built.
 */
package com.landalia;

import android.content.Intent;

import com.landalia.global.MyApp;
import com.landalia.utils.ToastUtil;

/**
 * The state of the one call the app can have with a device, kept from the P2P library's
 * callbacks (through P2pCallbackHandler) and from the screens that show a call. Each change is
 * told to the open screens as a broadcast: P2P_ACCEPT when the device answered, P2P_READY when
 * its stream is open, P2P_REJECT when the call could not be made or has ended.
 */
public final class CallStateHandler {
	/** No call is under way. */
	public static final int STATE_IDLE = 0;
	/** The device answered the call; its stream is being opened. */
	static final int STATE_ACCEPTED = 1;
	/** The stream is open, or a screen shows the call. */
	static final int STATE_READY = 2;

	/** Polled from other threads (the alarm screen's wait threads). */
	private static volatile int state = STATE_IDLE;
	/** Whether the app is signed in to the P2P network. */
	private static boolean connected = false;

	private CallStateHandler() {
	}

	/**
	 * The call's state: 0 when no call is under way, 1 answered, 2 open.
	 */
	public static int getState() {
		return state;
	}

	/**
	 * A screen that shows the call opened (true) or left (false); leaving ends the call.
	 */
	public static void setActive(final boolean active) {
		// Closing a call screen sets idle whatever the P2P side reported, so the tracked call ends
		// even when no end event came.
		state = active ? STATE_READY : STATE_IDLE;
	}

	/**
	 * The result of signing in to the P2P network.
	 */
	public static void setConnected(final boolean isConnected) {
		connected = isConnected;
	}

	/**
	 * The device answered (or refused) the call: P2P_ACCEPT, or P2P_REJECT when it did not
	 * connect.
	 */
	public static void handleConnectInfo(final int id, final int type,
			final boolean isConnect, final int counts, final int frameCount) {
		// Only isConnect decides the outcome; the id, type and counts are not read here.
		if (isConnect) {
			state = STATE_ACCEPTED;
			send("com.landalia.P2P_ACCEPT");
		} else {
			state = STATE_IDLE;
			send("com.landalia.P2P_REJECT");
		}
	}

	/**
	 * The device's stream is open: P2P_READY.
	 */
	public static void handleRemoteReady() {
		state = STATE_READY;
		send("com.landalia.P2P_READY");
	}

	/**
	 * The call has ended: P2P_REJECT.
	 */
	public static void handleCallEnded() {
		state = STATE_IDLE;
		send("com.landalia.P2P_REJECT");
	}

	/**
	 * The call could not be made: shows why, then P2P_REJECT.
	 */
	public static void showError(final String message) {
		// The state is idle before the toast and the broadcast, as in the other ending paths.
		state = STATE_IDLE;
		ToastUtil.show(MyApp.app, message);
		send("com.landalia.P2P_REJECT");
	}

	/**
	 * Shows why signing in to the P2P network failed.
	 */
	public static void showLoginMessage(final String message) {
		ToastUtil.show(MyApp.app, message);
	}

	private static void send(final String action) {
		// Sent through the application object, so it goes out even when no screen is open.
		MyApp.app.sendBroadcast(new Intent(action));
	}
}
