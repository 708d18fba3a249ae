/*
 * Shares TimeControlFrag's fields: it reads the wheels and contact, and on success shows
 * timeString, which TimeSetTask wrote when it sent the time. Only the RET answers call showIdle.
 * The ACK handlers either rebroadcast a password error or resend, and ignore every other result.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.landalia.R;
import com.landalia.thread.CommandThread;
import com.landalia.utils.ToastUtil;
import com.p2p.core.P2PManager;

/**
 * Answers to TimeControlFrag's requests. RET_GET_TIME ("time", "yyyy-MM-dd HH:mm") turns the
 * wheels to the device's time and enables the set row; RET_SET_TIME shows the result. On the ACKs,
 * 9999 is rebroadcast as CONTROL_SETTING_PWD_ERROR and 9998 sends the request again.
 */
final class TimeControlReceiver extends BroadcastReceiver {

	final TimeControlFrag frag;

	TimeControlReceiver(final TimeControlFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.landalia.RET_GET_TIME")) {
			String time = intent.getStringExtra("time");
			// "2024-01-05 08:30" gives 2024, 1, 5, 8 and 30.
			String[] parts = time.split("[- :]");
			// Year index 0 is 2010, the same offset TimeSetTask adds back; "2024" selects index
			// 14.
			frag.yearWheel.setCurrentItem(Integer.parseInt(parts[0]) - 2010);
			frag.monthWheel.setCurrentItem(Integer.parseInt(parts[1]) - 1);
			// The day wheel is rebuilt for the new year and month before the day is set, so the
			// day index lands on a wheel sized for that month.
			frag.updateDayWheel();
			frag.dayWheel.setCurrentItem(Integer.parseInt(parts[2]) - 1);
			// Hours and minutes map to indexes directly.
			frag.hourWheel.setCurrentItem(Integer.parseInt(parts[3]));
			frag.minuteWheel.setCurrentItem(Integer.parseInt(parts[4]));
			frag.timeText.setText(time);
			showIdle();
		} else if (action.equals("com.landalia.RET_SET_TIME")) {
			int result = intent.getIntExtra("result", -1);
			if (result == 0) {
				// timeString is the text TimeSetTask sent, so the label shows the new time without
				// asking the device again.
				frag.timeText.setText(frag.timeString);
				ToastUtil.show(frag.context, R.string.modify_success);
			} else {
				ToastUtil.show(frag.context, R.string.operator_error);
			}
			showIdle();
		} else if (action.equals("com.landalia.ACK_RET_GET_TIME")) {
			int result = intent.getIntExtra("result", -1);
			if (result == 9999) {
				sendPasswordError();
			} else if (result == 9998) {
				Log.e("my", "net error resend:get device time");
				P2PManager.getInstance().getDeviceTime(frag.contact.contactId, frag.contact.contactPassword);
			}
		} else if (action.equals("com.landalia.ACK_RET_SET_TIME")) {
			int result = intent.getIntExtra("result", -1);
			if (result == 9999) {
				sendPasswordError();
			} else if (result == 9998) {
				Log.e("my", "net error resend:set device time");
				// A new TimeSetTask reads the wheels again, so it sends what they show now, on its
				// own thread.
				new CommandThread(new TimeSetTask(frag)).start();
			}
		}
	}

	/**
	 * The time shows again in place of the progress bar, and the set row takes taps.
	 */
	private void showIdle() {
		frag.progressBar.setVisibility(View.GONE);
		frag.timeText.setVisibility(View.VISIBLE);
		frag.settingTimeLayout.setEnabled(true);
	}

	/**
	 * setPackage limits delivery to receivers in this app's package.
	 */
	private void sendPasswordError() {
		Intent intent = new Intent("com.landalia.CONTROL_SETTING_PWD_ERROR");
		intent.setPackage(frag.context.getPackageName());
		frag.context.sendBroadcast(intent);
	}
}
