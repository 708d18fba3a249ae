/*
 * Listens for the record-changed broadcast and refreshes the activity's list adapter.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads AlarmRecordActivity's list when an alarm record is stored or deleted.
 */
final class AlarmRecordReceiver extends BroadcastReceiver {
	final AlarmRecordActivity activity;

	AlarmRecordReceiver(final AlarmRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if ("com.landalia.REFRESH_ALARM_RECORD".equals(intent.getAction())) {
			// reload fills the adapter's data first, so notifyDataSetChanged redraws with the new
			// rows.
			activity.adapter.reload();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
