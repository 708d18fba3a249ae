/*
 * On confirmation, deletes through AlarmDao keyed by the device id rather than by a record id,
 * then broadcasts ACTION_REFRESH_NEARLY_TELL with an Intent that carries only that action, so
 * receivers can refresh the call list.
 */
package com.landalia.adapter;

import android.content.Intent;

import com.landalia.data.AlarmDao;
import com.landalia.widget.DialogConfirmCallback;

final class DeleteNearlyTellCallback implements DialogConfirmCallback {

	final NearlyTellLongClickListener listener;
	private final String deviceId;

	DeleteNearlyTellCallback(NearlyTellLongClickListener listener, String deviceId) {
		this.listener = listener;
		this.deviceId = deviceId;
	}

	@Override
	public void onDialogConfirm() {
		AlarmDao.deleteNearlyTell(listener.adapter.context, deviceId);

		Intent it = new Intent();
		it.setAction("com.landalia.ACTION_REFRESH_NEARLY_TELL");
		listener.adapter.context.sendBroadcast(it);
	}

}
