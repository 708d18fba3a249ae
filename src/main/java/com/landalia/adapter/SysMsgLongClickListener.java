/*
 * Handles a long press on a system message header. It logs the press, then shows a delete
 * confirmation built only from fixed string resources, so the text carries no detail of the
 * message. Confirming runs DeleteSysMsgCallback for the message given when the row was bound.
 */
package com.landalia.adapter;

import android.util.Log;
import android.view.View;

import com.landalia.R;
import com.landalia.data.SysMessage;
import com.landalia.widget.MessageDialog;

final class SysMsgLongClickListener implements View.OnLongClickListener {

	final SysMsgAdapter adapter;
	private final SysMessage message;

	SysMsgLongClickListener(SysMsgAdapter adapter, SysMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View view) {
		Log.e("my", "long click");
		MessageDialog dialog = new MessageDialog(adapter.context, adapter.context.getResources().getString(R.string.delete_sys_messages), adapter.context.getResources().getString(R.string.confirm_delete), adapter.context.getResources().getString(R.string.delete), adapter.context
				.getResources().getString(R.string.cancel));

		dialog.setConfirmCallback(new DeleteSysMsgCallback(this, message));

		dialog.showByMode();
		// Returning true consumes the press, so it is not also delivered as a click.
		return true;
	}

}
