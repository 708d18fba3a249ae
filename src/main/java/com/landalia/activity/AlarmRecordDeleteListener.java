/*
 * On confirmation, deletes all alarm records of the current user from storage. It then reloads the
 * adapter and notifies the list so the emptied data shows; the reload must come before the notify.
 */
package com.landalia.activity;

import com.landalia.data.AlarmDao;
import com.landalia.global.AppConfig;
import com.landalia.widget.DialogConfirmCallback;

final class AlarmRecordDeleteListener implements DialogConfirmCallback {
	final AlarmRecordActivity activity;

	AlarmRecordDeleteListener(AlarmRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogConfirm() {
		AlarmDao.deleteAlarmRecordsByUser(activity.context, AppConfig.currentUserId);
		activity.adapter.reload();
		activity.adapter.notifyDataSetChanged();
	}
}
