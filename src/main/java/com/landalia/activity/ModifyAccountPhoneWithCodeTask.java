/*
 * Sends a phone-number change for ModifyAccountPhoneActivity2 and applies the server's answer on
 * the UI thread. After a one-second pause, the background step takes the user id and session id
 * from the stored account. It posts them with the new number, country code, password and
 * verification code. Result 0 shows a success toast and finishes the activity, and 3 means a wrong
 * password. 998 repeats with identical values, 23 broadcasts a session error, and any other code
 * shows a generic error.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.entity.AccountInfo;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.p2p.core.network.P2PApi;

/**
 * Same request as ModifyAccountPhoneTask, but the verification code is forwarded as the
 * last argument.
 */
final class ModifyAccountPhoneWithCodeTask extends AsyncTask
{
	final ModifyAccountPhoneActivity2 activity;
	private String password;
	private String phone;
	private String countryCode;
	/**
	 * The verification code, forwarded untouched into the request and into every retry.
	 */
	private String verifyCode;
	
    public ModifyAccountPhoneWithCodeTask(ModifyAccountPhoneActivity2 modifyActivity, String password, String phone, String countryCode, String verifyCode) {
    	super();
        activity = modifyActivity;
        this.password = password;
        this.phone = phone;
        this.countryCode = countryCode;
        this.verifyCode = verifyCode;
    }
	protected final Object doInBackground(Object params[])
	{
		try
		{
			Thread.sleep(1000L);
		}catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		// The account is read again on each attempt, so a retry picks up a user id or session id
		// saved in the meantime.
		AccountInfo accountInfo = AccountManager.getAccountInfo(activity.context);
		return Integer.valueOf(P2PApi.getInstance(activity.context).modifyAccountPhone(AppConfig.currentUserId, phone, accountInfo.userId, countryCode, accountInfo.sessionId, password, "1", verifyCode));
	}
	protected final void onPostExecute(Object result)
	{
		switch(((Integer)result).intValue())
		{
		case 0:
			if(activity.waitDialog != null && activity.waitDialog.isShowing())
			{
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			// The new phone and its country code, as PasswordConfirmListener passed them, are kept on
			// the account.
			AccountInfo accountInfo = AccountManager.getAccountInfo(activity.context);
			accountInfo.phone = phone;
			accountInfo.countryCode = countryCode;
			AccountManager.saveAccountInfo(activity.context, accountInfo);
			ToastUtil.show(activity.context, com.landalia.R.string.modify_success);
			activity.finish();
			break;

		case 3:
			if(activity.waitDialog != null && activity.waitDialog.isShowing())
			{
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			ToastUtil.show(activity.context, com.landalia.R.string.password_error);
			break;

		// retry the request
		case 998: 
			(new ModifyAccountPhoneWithCodeTask(activity, password, phone, countryCode, verifyCode)).execute();
			break;

		// session expired
		case 23: 
			// For 23 the wait dialog is not dismissed, and the broadcast goes through the
			// application object rather than the activity.
			Intent intent = new Intent();
			intent.setAction("com.landalia.SESSION_ID_ERROR");
			MyApp.app.sendBroadcast(intent);
			break;

		default:
			if(activity.waitDialog != null && activity.waitDialog.isShowing())
			{
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			ToastUtil.show(activity.context, com.landalia.R.string.operator_error);
			break;
		}
	}
}
