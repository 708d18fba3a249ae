/*
 * One listener serves both steps: onItemClick records the tapped position and opens a confirm
 * dialog, and onDialogConfirm builds the shortened id list from that position. The new list
 * replaces the fragment's alarmIds before the send, and the shared wait dialog stays up until
 * other code dismisses it.
 */
package com.landalia.fragment;

import com.landalia.R;
import com.landalia.widget.DialogConfirmCallback;
import com.landalia.widget.MessageDialog;
import com.lib.addBar.BarItemClickListener;
import com.p2p.core.P2PManager;

/**
 * A tap on a bound alarm id in AlarmControlFrag's bar asks whether to remove it; on confirm the
 * device is sent the other ids (kept in alarmIds for a resend) behind the wait dialog.
 */
final class AddBarRemoveListener implements BarItemClickListener, DialogConfirmCallback {

	final AlarmControlFrag frag;
	/** The position of the id the open dialog asks about. */
	private int position;

	AddBarRemoveListener(final AlarmControlFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onItemClick(final int position) {
		// Kept for onDialogConfirm; a second tap before confirming replaces it.
		this.position = position;
		MessageDialog dialog = new MessageDialog(frag.context,
				frag.context.getResources().getString(R.string.delete) + " " + frag.alarmIds[position],
				frag.context.getResources().getString(R.string.are_you_sure_delete),
				frag.context.getResources().getString(R.string.ensure),
				frag.context.getResources().getString(R.string.cancel));
		dialog.setConfirmCallback(this);
		dialog.showNormal();
	}

	@Override
	public final void onDialogConfirm() {
		// Copies every id except the one at position; removing index 1 from [a, b, c] gives [a,
		// c].
		String[] remaining = new String[frag.alarmIds.length - 1];
		for (int i = 0, j = 0; i < frag.alarmIds.length; i++) {
			if (i != position) {
				remaining[j++] = frag.alarmIds[i];
			}
		}
		frag.alarmIds = remaining;
		// Created once and reused on later removals.
		if (frag.waitDialog == null) {
			frag.waitDialog = new MessageDialog(frag.context, frag.context.getResources().getString(R.string.verification), "", "", "");
			frag.waitDialog.setMode(2);
		}
		frag.waitDialog.showByMode();
		// The device is sent the whole remaining list and its count, not just the removed id.
		P2PManager.getInstance().setBindAlarmId(frag.contact.contactId, frag.contact.contactPassword,
				remaining.length, remaining);
	}
}
