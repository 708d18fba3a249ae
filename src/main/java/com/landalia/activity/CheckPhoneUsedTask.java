/*
 * Checks, off the UI thread, whether a phone number with its country code is already registered,
 * then picks the next step on the UI thread from the returned code. A taken number (6) shows a
 * toast, and 998 repeats the check with the same values. 23 announces an expired session. Any
 * other code, 0 included, closes the wait dialog and calls sendVerifyCode on the activity.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.global.MyApp;
import com.p2p.core.network.P2PApi;

final class CheckPhoneUsedTask extends AsyncTask {

    String phone;
    final ModifyAccountPhoneActivity2 activity;
    String countryCode;

    public CheckPhoneUsedTask(ModifyAccountPhoneActivity2 modifyActivity, String countryCode, String phone) {
    	super();       
        activity = modifyActivity;
        this.countryCode = countryCode;
        this.phone = phone;
    }
	protected final Object doInBackground(Object params[])
	{
		// The one-second pause runs before every request, so each 998 retry also waits a second.
		Utils.sleep(1000L);
		return Integer.valueOf(P2PApi.getInstance(activity.context).checkPhone(countryCode, phone));
	}
	protected final void onPostExecute(Object result)
	{
		switch(((Integer)result).intValue())
		{

		// 6 means the number is taken. The toast is skipped once dialogCanceled is set by a cancel.
		case 6:
			if(activity.waitDialog != null)
			{
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			if(!activity.dialogCanceled)
			{
				ToastUtil.show(activity.context, com.landalia.R.string.phone_number_used);
				return;
			}
			break;
		
		// retry the request
		case 998:
			(new CheckPhoneUsedTask(activity, countryCode, phone)).execute();
			break;

		// session expired
		case 23:
			Intent intent = new Intent();
			intent.setAction("com.landalia.SESSION_ID_ERROR");
			MyApp.app.sendBroadcast(intent);
			break;

		default:
			if(activity.waitDialog != null)
			{
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			activity.sendVerifyCode();
			break;
		}
	}
}
