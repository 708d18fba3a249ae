/*
 * Changes the account's phone number on the server for ModifyAccountPhoneActivity and reacts to
 * the returned code on the UI thread. The background step waits a second and reads the stored
 * account for its user id and session id. It sends them with the new phone, country code and login
 * password. On 0 the new phone and country code are written back to the stored account and the
 * activity closes. 3 and other failures show a toast, 998 starts a fresh task with the same
 * values, and 23 announces an expired session.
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

final class ModifyAccountPhoneTask extends AsyncTask{

	final ModifyAccountPhoneActivity activity;
	/**
	 * The login password given at construction, reused unchanged by every retry.
	 */
	private String password;
	private String phone;
	private String countryCode;

    public ModifyAccountPhoneTask(ModifyAccountPhoneActivity modifyActivity, String password, String phone, String countryCode) {
    	super();
        activity = modifyActivity;
        this.password = password;
        this.phone = phone;
        this.countryCode = countryCode;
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
		AccountInfo accountInfo = AccountManager.getAccountInfo(activity.context);
		return Integer.valueOf(P2PApi.getInstance(activity.context).modifyAccountPhone(AppConfig.currentUserId, phone, accountInfo.userId, countryCode, accountInfo.sessionId, password, "1", ""));
	}

	protected final void onPostExecute(Object result)
	{
		switch(((Integer)result).intValue())
		{
		default:
			// Only a showing dialog is dismissed and cleared; one that exists but is hidden keeps
			// its reference.
			if(activity.waitDialog != null && activity.waitDialog.isShowing())
			{
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
			ToastUtil.show(activity.context, com.landalia.R.string.operator_error);
			break;

		case 0:
			if(activity.waitDialog != null && activity.waitDialog.isShowing())
			{
				activity.waitDialog.dismiss();
				activity.waitDialog = null;
			}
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
			(new ModifyAccountPhoneTask(activity, password, phone, countryCode)).execute();
			break;

		// session expired
		case 23: 
			Intent intent = new Intent();
			intent.setAction("com.landalia.SESSION_ID_ERROR");
			MyApp.app.sendBroadcast(intent);
			break;
		}
	}
}
