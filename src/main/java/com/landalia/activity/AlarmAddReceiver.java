/*
 * Reacts to the broadcast announcing an added alarm mask by appending it to the alarm setting
 * screen.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.data.AlarmMask;

final class AlarmAddReceiver extends BroadcastReceiver {
	AlarmAddReceiver(AlarmSetActivity activity) {
		this.activity = activity;
	}
	
	final AlarmSetActivity activity;
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.landalia.ADD_ALARM_MASK_ID_SUCCESS")) {
			AlarmMask alarmMask = (AlarmMask) intent.getSerializableExtra("alarmMask");
			// Bar and list grow together, so a bar position indexes the same mask in alarmList.
			activity.addBar.addItem(alarmMask.deviceId);
			activity.alarmList.add(alarmMask);
		}
	}
}
