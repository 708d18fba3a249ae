/*
 * Runs when the alarm delete dialog is confirmed: it deletes the record by its id through
 * AlarmDao, then broadcasts REFRESH_ALARM_RECORD so that receivers can reload.
 */
package com.landalia.adapter;

import android.content.Intent;

import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmRecord;
import com.landalia.widget.DialogConfirmCallback;

final class DeleteAlarmRecordCallback implements DialogConfirmCallback {

	final AlarmRecordLongClickListener listener;
	private final AlarmRecord record;

	DeleteAlarmRecordCallback(AlarmRecordLongClickListener listener, AlarmRecord record) {
		this.listener = listener;
		this.record = record;
	}

	@Override
	public void onDialogConfirm() {
		AlarmDao.deleteAlarmRecord(listener.adapter.context, record.id);
		// The refresh broadcast is built and sent only after deleteAlarmRecord has returned.
		Intent it = new Intent();
		it.setAction("com.landalia.REFRESH_ALARM_RECORD");
		listener.adapter.context.sendBroadcast(it);
	}
}
