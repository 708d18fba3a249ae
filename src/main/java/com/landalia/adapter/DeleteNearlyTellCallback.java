package com.landalia.adapter;

import android.content.Intent;

import com.landalia.data.AlarmDao;
import com.landalia.widget.DialogConfirmCallback;

final class DeleteNearlyTellCallback implements DialogConfirmCallback {

	final NearlyTellLongClickListener listener;
	private final String contact;

	DeleteNearlyTellCallback(NearlyTellLongClickListener listener, String contact) {
		this.listener = listener;
		this.contact = contact;
	}

	@Override
	public void onDialogConfirm() {
		AlarmDao.deleteNearlyTell(listener.adapter.context, contact);

		// Broadcast only after the delete, so receivers reloading the list no longer see the
		// contact.
		Intent it = new Intent();
		it.setAction("com.landalia.ACTION_REFRESH_NEARLY_TELL");
		listener.adapter.context.sendBroadcast(it);
	}

}
