/*
 * Submits the entered verification code for the phone number after a one-second pause and routes
 * the state on the UI thread. State 998 retries with a new task and 23 broadcasts a session error.
 * State 0 opens RegisterActivity2 with the phone, country and code and closes this screen. States
 * 18 and 21 show the code error and timeout toasts, and any other state shows a generic error.
 * Except for 998 and 23, the progress dialog is dismissed first, and if the user cancelled it, no
 * toast or navigation follows.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.R;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.p2p.core.network.P2PApi;

final class VerifyCodeTask extends AsyncTask {
	final VerifyPhoneActivity activity;
	
	String phoneNumber;
	
	String countryCode;
	
	String verifyCode;
	
	public VerifyCodeTask(VerifyPhoneActivity activity, String phoneNumber, String countryCode, String verifyCode) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.verifyCode = verifyCode;
	}
	
	
	
	@Override
	protected Object doInBackground(Object... params) {
		Utils.sleep(1000);
		int state = P2PApi.getInstance(activity.context).verifyPhoneCode(phoneNumber,
				countryCode, verifyCode);
		return state;
	}

	@Override
	protected void onPostExecute(Object result) {
		int state = (Integer) result;
		switch (state) {
		case 998:
			new VerifyCodeTask(activity, phoneNumber, countryCode, verifyCode).execute();
			break;
		case 23: {
			Intent intent = new Intent();
			intent.setAction("com.landalia.SESSION_ID_ERROR");
			MyApp.app.sendBroadcast(intent);
			break;
		}
		case 0:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			if (!activity.isCanceled) {
				Intent intent = new Intent(activity.context,
						RegisterActivity2.class);
				// The phone and country extras come from the activity's fields, not from this
				// task's copies; only the code comes from the task.
				intent.putExtra("phone", activity.phone);
				intent.putExtra("count", activity.countryCode);
				intent.putExtra("code", verifyCode);
				activity.startActivity(intent);
				activity.finish();
			}

			break;
		case 18:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			if (!activity.isCanceled) {
				ToastUtil.show(activity.context,
						R.string.vfcode_error);
			}
			break;
		case 21:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			if (!activity.isCanceled) {
				ToastUtil.show(activity.context,
						R.string.vfcode_timeout);
			}

			break;
		default:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			if (!activity.isCanceled) {
				ToastUtil.show(activity.context, R.string.operator_error);
			}

			break;
		}
	}
}
