/*
 * On confirmation, deletes one system message by its id through AlarmDao, then sends two
 * broadcasts in turn: DELETE_REFESH followed by RECEIVE_SYS_MSG. Each broadcast uses a fresh
 * Intent that carries only its action.
 */
package com.landalia.adapter;

import android.content.Intent;

import com.landalia.data.AlarmDao;
import com.landalia.data.SysMessage;
import com.landalia.widget.DialogConfirmCallback;

final class DeleteSysMsgCallback implements DialogConfirmCallback {

	final SysMsgLongClickListener listener;
	private final SysMessage message;

	DeleteSysMsgCallback(SysMsgLongClickListener listener, SysMessage message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void onDialogConfirm() {
		AlarmDao.deleteSysMessage(listener.adapter.context, message.id);

		Intent it = new Intent();
		it.setAction("com.landalia.DELETE_REFESH");
		listener.adapter.context.sendBroadcast(it);

		// A new Intent is built for the second action instead of changing the one already sent.
		it = new Intent();
		it.setAction("com.landalia.RECEIVE_SYS_MSG");
		listener.adapter.context.sendBroadcast(it);
	}

}
