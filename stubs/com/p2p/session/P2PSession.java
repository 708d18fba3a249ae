/*
 * STAND-IN, not the real thing: the LAN search of the stand-in for the vendor's P2P library. No
 * packet goes out; the devices "on the phone's network" are the simulated devices whose LAN flag
 * is set.
 */
package com.p2p.session;

import android.os.Handler;
import android.os.Message;

import com.p2p.core.DeviceTable;

import java.util.List;

/**
 * Searches the phone's network for devices and reports them to the handler it is given: one
 * MSG_DEVICE_FOUND per device (obj the device id, arg1 its type, arg2 1 when it has a password
 * already, 0 when it still needs one), then MSG_SEARCH_DONE (arg1 how many). stop ends a search;
 * nothing more reaches the handler after it.
 */
public final class P2PSession {
	public static final int MSG_DEVICE_FOUND = 0x51;
	public static final int MSG_SEARCH_DONE = 0x52;

	private static final P2PSession INSTANCE = new P2PSession();

	private Handler handler;

	private P2PSession() {
	}

	public static P2PSession getInstance() {
		return INSTANCE;
	}

	/** Starts a search that reports to handler; a search running before is stopped. */
	public synchronized void start(final Handler handler) {
		stop();
		this.handler = handler;
		List<DeviceTable.Device> devices = DeviceTable.lanDevices();
		for (DeviceTable.Device device : devices) {
			Message msg = handler.obtainMessage(MSG_DEVICE_FOUND, device.type,
					device.password.length() > 0 ? 1 : 0, device.id);
			handler.sendMessage(msg);
		}
		handler.sendMessage(handler.obtainMessage(MSG_SEARCH_DONE, devices.size(), 0));
	}

	/** Ends the search; reports not yet handled are dropped. */
	public synchronized void stop() {
		if (handler != null) {
			handler.removeMessages(MSG_DEVICE_FOUND);
			handler.removeMessages(MSG_SEARCH_DONE);
			handler = null;
		}
	}
}
