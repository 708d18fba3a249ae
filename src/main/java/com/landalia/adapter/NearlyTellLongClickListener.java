/*
 * Handles a long press on a call record row. It reads the record at the stored position from the
 * adapter's tells list and shows a delete dialog naming that record's device id. Confirming runs
 * DeleteNearlyTellCallback with that id.
 */
package com.landalia.adapter;

import android.view.View;

import com.landalia.R;
import com.landalia.data.NearlyTell;
import com.landalia.widget.MessageDialog;

final class NearlyTellLongClickListener implements View.OnLongClickListener {

	final NearlyTellAdapter adapter;
	private final int pos;

	NearlyTellLongClickListener(NearlyTellAdapter adapter, int pos) {
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public boolean onLongClick(View view) {
		// The record is looked up when the press happens, not when the row was bound, so the
		// position must still be valid in tells at that moment.
		NearlyTell record = adapter.tells.get(pos);
		final String deviceId = record.deviceId;
		MessageDialog dialog = new MessageDialog(adapter.context, adapter.context.getResources().getString(R.string.delete_call_records), adapter.context.getResources().getString(R.string.are_you_sure_delete) + " " + deviceId + "?", adapter.context.getResources().getString(R.string.delete),
				adapter.context.getResources().getString(R.string.cancel));
		dialog.setConfirmCallback(new DeleteNearlyTellCallback(this, deviceId));
		dialog.showByMode();
		// Returning true consumes the long press.
		return true;
	}

}
