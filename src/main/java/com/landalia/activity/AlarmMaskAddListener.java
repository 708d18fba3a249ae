/*
 * Confirm callback that adds the current alarm's device id to the signed-in user's alarm masks. It
 * reads the stored masks and inserts a new one only if no mask already has that id. It then
 * broadcasts the new mask so listeners can update, and it closes the alarm screen whether or not
 * anything was added.
 */
package com.landalia.activity;

import android.content.Intent;

import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmMask;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.widget.DialogConfirmCallback;

import java.util.List;

final class AlarmMaskAddListener implements DialogConfirmCallback {
	final AlarmActivity activity;
	
	AlarmMaskAddListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogConfirm() {
		List<AlarmMask> alarmMaskList = AlarmDao.findAlarmMasks(activity.context,
				AppConfig.currentUserId);
		boolean exists = false;
		for (AlarmMask alarmMask : alarmMaskList) {
			// The match is by text: the numeric alarmId goes through String.valueOf, so 12345
			// becomes "12345", which is then compared with the stored deviceId.
			if (String.valueOf(activity.alarmId).equals(
					alarmMask.deviceId)) {
				exists = true;
				break;
			}
		}
		
		if (!exists) {
			Contact contact = new Contact();
			contact.contactId = String
					.valueOf(activity.alarmId);
			contact.activeUser = AppConfig.currentUserId;
			AlarmMask alarmMask = new AlarmMask();
			alarmMask.deviceId = String
					.valueOf(activity.alarmId);
			alarmMask.activeUser = AppConfig.currentUserId;
			AlarmDao.insertAlarmMask(activity.context,
					alarmMask);

			Intent intent = new Intent();
			intent.setAction("com.landalia.ADD_ALARM_MASK_ID_SUCCESS");
			intent.putExtra("alarmMask", alarmMask);
			activity.context.sendBroadcast(intent);
		}

		activity.finish();

	}
}
