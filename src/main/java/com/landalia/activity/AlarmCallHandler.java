/*
 * Runs on the handler's thread when a wait thread reports that the call state is idle. It closes
 * the alarm screen and opens an outgoing call. msg.obj must be a String array with the call id at
 * index 0 and the password at index 1.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.landalia.CallActivity;

final class AlarmCallHandler implements Handler.Callback {
	final AlarmActivity activity;

	AlarmCallHandler(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.finish();
		final String[] info = (String[]) msg.obj;
		Intent intent = new Intent();
		intent.setClass(activity.context, CallActivity.class);
		intent.putExtra("callId", info[0]);
		intent.putExtra("password", info[1]);
		intent.putExtra("isOutCall", true);
		intent.putExtra("type", 1);
		activity.startActivity(intent);

		return false;
	}
}
