/*
 * Sends the bind info update that takes the phone off the account, then handles the server's code
 * on the UI thread. It waits one second and reads the saved account for its email and session id.
 * It then calls updateBindInfo with the entered password and "1" as one of the arguments. Code 0
 * clears the stored phone and country code and closes the screen, and 3 reports a wrong password.
 * Code 23 broadcasts a session error, 998 retries, and any other code shows a generic error.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.landalia.utils.ToastUtil;
import com.p2p.core.network.P2PApi;

final class UnbindPhoneTask extends AsyncTask {
	final UnbindPhoneActivity activity;
	
	private String password;

	private String userName;
	
	private String newPhone;
	
	private String areaCode;
	
	public UnbindPhoneTask(UnbindPhoneActivity activity, String password, String userName, String newPhone, String areaCode) {
		this.activity = activity;
		this.password = password;
		
		this.userName = userName;
		this.newPhone = newPhone;
		this.areaCode = areaCode;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			// An interrupt only cuts the pause short; the request still goes out.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo(activity.context);
		int result = P2PApi.getInstance(activity.context).updateBindInfo(AppConfig.currentUserId,
				userName, accountInfo.email, newPhone, accountInfo.sessionId, password, "1",
				areaCode);
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		switch ((Integer) result) {
		case 998:
			// The retry uses a new task because one AsyncTask runs only once; it reuses the same
			// arguments and has no retry limit.
			new UnbindPhoneTask(activity, password, userName, newPhone, areaCode).execute();
			break;
		case 0:
			// The dialog is dismissed only if it is showing, and the field is then cleared so the
			// submit listener builds a fresh one next time.
			if (null != activity.dialog && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo(activity.context);
			accountInfo.phone = "";
			accountInfo.countryCode = "";
			AccountManager.getInstance().saveAccountInfo(activity.context, accountInfo);
			
			ToastUtil.show(activity.context, R.string.modify_success);
			
			activity.finish();

			break;
		case 3:
			if (null != activity.dialog && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			ToastUtil.show(activity.context, R.string.password_error);
			break;
		// For code 23 the progress dialog is left as it is.
		case 23:
			Intent intent=new Intent();
			intent.setAction("com.landalia.SESSION_ID_ERROR");
			MyApp.app.sendBroadcast(intent);
			break;
		default:
			if (null != activity.dialog && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			ToastUtil.show(activity.context, R.string.operator_error);
			break;
		}
	}

}
