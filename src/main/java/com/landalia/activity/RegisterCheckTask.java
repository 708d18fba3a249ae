/*
 * First step of phone registration: checks whether a number with its country code is free and, on
 * the UI thread, routes the user. A free number (0) leads to VerifyPhoneActivity for country code
 * 86 and to RegisterActivity2 otherwise. The phone and country code are passed under "phone" and
 * "count", and this activity finishes. Taken numbers (6), bad formats (9), too many code requests
 * (27) and other failures close the dialog and show a toast unless the user canceled.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.landalia.global.MyApp;
import com.p2p.core.network.P2PApi;

final class RegisterCheckTask extends AsyncTask{

	
    String phone;
    final RegisterActivity activity;
    String countryCode;

    public RegisterCheckTask(RegisterActivity registerActivity, String countryCode, String phone) {
    	super();
        activity = registerActivity;
        this.countryCode = countryCode;
        this.phone = phone;
    }

    protected final Object doInBackground(Object params[])
    {
    	// Each attempt, retries included, starts with a one-second pause.
    	Utils.sleep(1000L);
        return Integer.valueOf(P2PApi.getInstance(activity.context).checkPhone(countryCode, phone));
    }

    protected final void onPostExecute(Object result)
    {
		// intent is only assigned in the 0 branch; the 23 branch builds its own.
		Intent intent = null;
        switch (((Integer) result).intValue()) 
        {
        default:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            if(!activity.dialogCanceled)
            	ToastUtil.show(activity.context, com.landalia.R.string.registerfail);
            break;

        case 27: 
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            if(!activity.dialogCanceled)
                ToastUtil.show(activity.context, com.landalia.R.string.get_phone_code_too_times);
            break;

        case 0:
            // After a cancel a free number leads nowhere, and unlike the other branches the dialog
            // is not dismissed here.
            if(!activity.dialogCanceled)
            {
	            if(activity.waitDialog != null)
	            {
	            	activity.waitDialog.dismiss();
	            	activity.waitDialog = null;
	            }
	            if(!activity.dialogCanceled)
	            {
		            // "86" numbers are verified by SMS first
		            if(countryCode.equals("86"))
		            {
		                intent = new Intent(activity.context, VerifyPhoneActivity.class);
		                intent.putExtra("phone", phone);
		                intent.putExtra("count", countryCode);
		                activity.startActivity(intent);
		                activity.finish();
		            } else
		            {
			            intent = new Intent(activity.context, RegisterActivity2.class);
			            intent.putExtra("phone", phone);
			            intent.putExtra("count", countryCode);
			            activity.startActivity(intent);
			            activity.finish();
		            }
	            }
            }
            break;

        case 6:
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            if(!activity.dialogCanceled)
                ToastUtil.show(activity.context, com.landalia.R.string.phone_number_used);
            break;

        // retry the request unless the wait dialog was canceled
        case 998: 
            // Once canceled, no retry is made and the dialog is left as it is.
            if(!activity.dialogCanceled)
                (new RegisterCheckTask(activity, countryCode, phone)).execute();
            break;

        case 9: 
            if(activity.waitDialog != null)
            {
            	activity.waitDialog.dismiss();
            	activity.waitDialog = null;
            }
            if(!activity.dialogCanceled)
            	ToastUtil.show(activity.context, com.landalia.R.string.phone_format_error);
            break;

        // session expired
        case 23: 
            // For 23 the wait dialog is not dismissed here.
            Intent sessionIntent = new Intent();
            sessionIntent.setAction("com.landalia.SESSION_ID_ERROR");
            MyApp.app.sendBroadcast(sessionIntent);
            break;
        }
    }
}
