/*
 * Counts down from 180 to 0, posting one message with what 8000 each second and the count in arg1.
 * The handler disables resend on the first message and enables it on the last. That makes 181
 * messages over about 181 seconds.
 */
package com.landalia.activity;

import android.os.Message;

import com.landalia.utils.Utils;

final class VerifyPhoneCountdownThread extends Thread {
	final VerifyPhoneActivity activity;

	VerifyPhoneCountdownThread(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int j = 180; j >= 0; j--) {
			Message message = new Message();
			message.what = 8000;
			message.arg1 = j;
			activity.handler.sendMessage(message);
			Utils.sleep(1000);
		}
	}
}
