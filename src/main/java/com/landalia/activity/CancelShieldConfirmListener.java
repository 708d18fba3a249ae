/*
 * Runs when the cancel-shield dialog is confirmed: removes the chosen alarm mask from storage for
 * the current user, then from the screen.
 */
package com.landalia.activity;

import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmMask;
import com.landalia.global.AppConfig;
import com.landalia.widget.DialogConfirmCallback;

final class CancelShieldConfirmListener implements DialogConfirmCallback {
	private final AlarmMask alarmMask;
	private final int position;
	final BarCancelShieldListener owner;
	
	CancelShieldConfirmListener(BarCancelShieldListener owner, AlarmMask alarmMask, int position) {
		this.owner = owner;
		this.alarmMask = alarmMask;
		this.position = position;
	}
	
	@Override
	public final void onDialogConfirm() {
		AlarmDao.deleteAlarmMask(owner.activity.context, AppConfig.currentUserId, alarmMask.deviceId);
		// List and bar are removed at the same index so they stay aligned for later clicks.
		owner.activity.alarmList.remove(position);
		owner.activity.addBar.removeItem(position);
	}
}
