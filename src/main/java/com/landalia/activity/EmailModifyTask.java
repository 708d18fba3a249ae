/*
 * Sends a new email address and the confirmed login password to the server in the background, then
 * acts on the numeric result on the UI thread. The other account fields come from the locally
 * saved AccountInfo. Success saves the email and closes ModifyAccountEmailActivity. Known error
 * codes close the wait dialog and show a matching message, 998 repeats the request, and 23
 * broadcasts a session error.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.R;
import com.landalia.entity.AccountInfo;
import com.landalia.utils.ToastUtil;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.p2p.core.network.P2PApi;

/** 修改邮箱（验证后） */
final class EmailModifyTask extends AsyncTask
{
	final ModifyAccountEmailActivity activity;

	private String newEmail;

	private String password;


	public EmailModifyTask( ModifyAccountEmailActivity modifyActivity, String password, String newEmail )
	{
		super();
		this.activity = modifyActivity;
		
		this.password = password;
		this.newEmail = newEmail;
	}


	@Override
	protected final Object doInBackground( Object params[] )
	{
		try
		{
			// An interrupt only cuts the one-second pause short; the request still runs.
			Thread.sleep( 1000L );
		}
		catch ( InterruptedException e )
		{
			e.printStackTrace();
		}
		
		// Phone, country code and session id come from the saved account, so only the email
		// changes; "2" and the empty string go to the API as they are.
		AccountInfo accountInfo = AccountManager.getAccountInfo( this.activity.context );
		return Integer.valueOf( P2PApi.getInstance( this.activity.context ).setAccountInfo( AppConfig.currentUserId, accountInfo.phone, newEmail, accountInfo.countryCode, accountInfo.sessionId, password, "2", "" ) );
	}


	@Override
	protected final void onPostExecute( Object obj )
	{
		// Every branch except 998 and 23 closes the wait dialog and clears the reference, so
		// EmailVerifyListener builds a new one next time.
		int i = ( ( Integer ) obj ).intValue();
		switch ( i )
		{
			case 0:
				if ( activity.waitDialog != null && activity.waitDialog.isShowing() )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}
				
				// The saved account is read again and only its email is replaced before saving.
				AccountInfo accountInfo = AccountManager.getAccountInfo( activity.context );
				accountInfo.email = newEmail;
				AccountManager.saveAccountInfo( activity.context, accountInfo );
				ToastUtil.show( activity.context, R.string.modify_success );
				activity.finish();
				break;

			case 3:
				if ( activity.waitDialog != null && activity.waitDialog.isShowing() )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}
				
				ToastUtil.show( activity.context, R.string.password_error );
				break;

			case 998:
				// Starts a new task with the same password and email, repeating the one-second
				// pause while the wait dialog stays up.
				new EmailModifyTask( activity, password, newEmail ).execute();
				break;
			
			case 23:
				// Only broadcasts, and the wait dialog is left as it is; MainActivityReceiver
				// reacts to this action by logging out.
				Intent intent = new Intent();
				intent.setAction( "com.landalia.SESSION_ID_ERROR" );
				MyApp.app.sendBroadcast( intent );
				break;

			case 7:
				if ( activity.waitDialog != null && activity.waitDialog.isShowing() )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}
				
				ToastUtil.show( activity.context, R.string.email_used );
				break;
			case 4:
				if ( activity.waitDialog != null && activity.waitDialog.isShowing() )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}
				
				ToastUtil.show( activity.context, R.string.email_format_error );
				break;

			default:
				if ( activity.waitDialog != null && activity.waitDialog.isShowing() )
				{
					activity.waitDialog.dismiss();
					activity.waitDialog = null;
				}
				ToastUtil.show( activity.context, R.string.operator_error );
				break;
		}
	}
}
