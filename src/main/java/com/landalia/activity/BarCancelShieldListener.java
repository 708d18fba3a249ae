/*
 * Handles a click on a bar item by asking the user, in a confirm dialog, whether to cancel the
 * shield for that item's device.
 */
package com.landalia.activity;

import com.landalia.R;
import com.landalia.data.AlarmMask;
import com.landalia.widget.MessageDialog;
import com.lib.addBar.BarItemClickListener;

final class BarCancelShieldListener implements BarItemClickListener {
	BarCancelShieldListener(AlarmSetActivity activity) {
		this.activity = activity;
	}
	
	final AlarmSetActivity activity;
	@Override
	public final void onItemClick(int position) {
		// The click position doubles as the alarmList index, so bar and list must be kept in the
		// same order.
		AlarmMask alarmMask = activity.alarmList.get(position);
		activity.cancelShieldDialog = new MessageDialog(activity.context,
				activity.context.getResources().getString(R.string.cancel_shield),
				activity.context.getResources().getString(R.string.ensure_cancel_shield)
						+ " " + alarmMask.deviceId + "?",
				activity.context.getResources().getString(R.string.ensure),
				activity.context.getResources().getString(R.string.cancel));
		// The mask and position are captured now for use when the user confirms.
		activity.cancelShieldDialog.setConfirmCallback(new CancelShieldConfirmListener(this, alarmMask, position));
		activity.cancelShieldDialog.showByMode();
	}
}
