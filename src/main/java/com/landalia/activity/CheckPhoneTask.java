/*
 * Asks the server whether a phone number is already used, after a one-second pause on a background
 * thread, and routes the returned state on the UI thread. State 998 retries with a new task and 23
 * broadcasts a session error. State 6 reports the number as used, and any other state moves on to
 * sending a verification code.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.R;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.p2p.core.network.P2PApi;

final class CheckPhoneTask extends AsyncTask {
	final VerifyPhoneActivity activity;
	
	String phoneNumber;
	
	String countryCode;
		
	public CheckPhoneTask(VerifyPhoneActivity activity, String phoneNumber, String countryCode) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		Utils.sleep(1000);
		int state = P2PApi.getInstance(activity.context).checkPhone(countryCode, phoneNumber);
		return state;
	}

	@Override
	protected void onPostExecute(Object result) {
		int state = (Integer) result;
		switch (state) {
		case 998:
			// A new instance is needed because an AsyncTask can run only once; the retry repeats
			// with no limit for as long as 998 comes back.
			new CheckPhoneTask(activity, phoneNumber, countryCode).execute();
			break;
		case 23: {
			Intent intent = new Intent();
			intent.setAction("com.landalia.SESSION_ID_ERROR");
			MyApp.app.sendBroadcast(intent);
			// For state 23 the progress dialog is left as it is.
			break;
		}
		case 6:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			// isCanceled is set when the user cancels the progress dialog, and then the toast is
			// skipped.
			if (!activity.isCanceled) {
				ToastUtil.show(activity.context,
						R.string.phone_number_used);
			}
			
			break;
		default:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			activity.sendVerifyCode();
			break;
		}
	}
}
