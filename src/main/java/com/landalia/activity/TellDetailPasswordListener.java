/*
 * Confirm callback for the monitor password dialog. Empty or whitespace-only input, or input
 * longer than 9 characters, shows an error and keeps the dialog open. Otherwise it hides the
 * dialog and starts an outgoing call to the record's device with that password.
 */
package com.landalia.activity;

import android.content.Intent;

import com.landalia.CallActivity;
import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.ConfirmCallback;

final class TellDetailPasswordListener implements ConfirmCallback {
	final TellDetailActivity activity;

	TellDetailPasswordListener(TellDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		String password = activity.passwordDialog.getInput();
		if ("".equals(password.trim())) {
			ToastUtil.show(activity.context, R.string.input_monitor_pwd);
		} else if (password.length() > 9) {
			ToastUtil.show(activity.context, R.string.password_length_error);
		} else {
			activity.passwordDialog.hide(activity.dialogLayout);
			Intent in = new Intent();
			in.setClass(activity.context, CallActivity.class);
			in.putExtra("callId", activity.tellInfo.deviceId);
			in.putExtra("password", password);
			in.putExtra("isOutCall", true);
			in.putExtra("type", 1);
			activity.startActivity(in);
		}
	}
}
