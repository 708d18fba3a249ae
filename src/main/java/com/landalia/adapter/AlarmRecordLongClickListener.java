/*
 * Handles a long press on an alarm row by showing a confirmation dialog that names the record's
 * device id; confirming runs DeleteAlarmRecordCallback for the same record.
 */
package com.landalia.adapter;

import android.view.View;

import com.landalia.R;
import com.landalia.data.AlarmRecord;
import com.landalia.widget.MessageDialog;

final class AlarmRecordLongClickListener implements View.OnLongClickListener {

	final AlarmRecordAdapter adapter;
	private final AlarmRecord record;

	AlarmRecordLongClickListener(AlarmRecordAdapter adapter, AlarmRecord record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public boolean onLongClick(View view) {
		// The message is the are_you_sure_delete text, a space, the device id and a question mark;
		// device "R01" gives "... R01?".
		MessageDialog dialog = new MessageDialog(adapter.context, adapter.context.getResources().getString(R.string.delete_alarm_records), adapter.context.getResources().getString(R.string.are_you_sure_delete) + " " + record.deviceId + "?", adapter.context.getResources().getString(R.string.delete),
				adapter.context.getResources().getString(R.string.cancel));

		dialog.setConfirmCallback(new DeleteAlarmRecordCallback(this, record));

		dialog.showByMode();
		// Returning true marks the long press as consumed.
		return true;
	}
}
