/*
 * Waits on a background thread, checking every 500 ms, until the call state is idle. It then posts
 * the alarm id and the given password to the activity's handler. The array holds the id first and
 * the password second, the order AlarmCallHandler reads them in.
 */
package com.landalia.activity;

import android.os.Message;

import com.landalia.CallStateHandler;
import com.landalia.utils.Utils;

final class AlarmPasswordWaitThread extends Thread {
	final AlarmActivity activity;
	
	private final String password;
	
	AlarmPasswordWaitThread(AlarmActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		while (CallStateHandler.getState() != CallStateHandler.STATE_IDLE) {
			Utils.sleep(500);
		}
		Message message = new Message();
        String[] info = { String.valueOf(activity.alarmId), password };
        message.obj = info;
        activity.handler.sendMessage(message);
	}
}
