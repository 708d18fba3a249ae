/*
 * Background thread that checks the call state every 500 ms until it is idle, then hands the
 * device id and password to the activity's handler. Reaching idle is the loop's only exit.
 */
package com.landalia.activity;

import android.os.Message;

import com.landalia.CallStateHandler;
import com.landalia.data.Contact;
import com.landalia.utils.Utils;

final class AlarmDeviceWaitThread extends Thread {
	final AlarmActivity activity;
	
	private final Contact device;
	
	AlarmDeviceWaitThread(AlarmActivity activity, Contact device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public void run() {
		while (CallStateHandler.getState() != CallStateHandler.STATE_IDLE) {
			Utils.sleep(500);
		}
		Message message = new Message();
		// The order, id then password, is the order AlarmCallHandler reads them in.
		String[] info = { device.contactId, device.contactPassword };
		message.obj = info;
		activity.handler.sendMessage(message);
	}
}
