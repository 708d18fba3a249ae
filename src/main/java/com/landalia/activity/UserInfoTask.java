/*
 * Fetches the signed-in account's details from the server after a one-second pause and saves the
 * returned email and phone in the stored account. Result 23 broadcasts a session error, 998 runs
 * the task again, and any other code is ignored.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.landalia.entity.AccountInfo;
import com.landalia.utils.Utils;
import com.landalia.global.AccountManager;
import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;
import com.p2p.core.network.ApiResult;
import com.p2p.core.network.P2PApi;

import org.json.JSONObject;

final class UserInfoTask extends AsyncTask
{

	final MainActivity activity;

	public UserInfoTask( MainActivity mainActivity )
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	protected final Object doInBackground( Object params[] )
	{
		Utils.sleep( 1000L );
		AccountInfo accountInfo = AccountManager.getAccountInfo( MainActivity.mContext );
		return P2PApi.getInstance( MainActivity.mContext ).getAccountInfo( AppConfig.currentUserId, accountInfo.sessionId );
	}

	@Override
	protected final void onPostExecute( Object obj )
	{
		// The raw JSON is parsed here on the UI thread, and errorCode arrives as a string that is
		// read as an int.
		ApiResult result = P2PApi.parseAccountInfo( ( JSONObject ) obj );


		int i = Integer.parseInt( result.errorCode );
		switch ( i )
		{
			default:
				break;
			case 23:
				Intent intent = new Intent();
				intent.setAction( "com.landalia.SESSION_ID_ERROR" );
				MyApp.app.sendBroadcast( intent );
				break;
			case 0:
				// Any exception in this block is printed and swallowed, so the task ends quietly.
				try
				{
					String email = result.email;
					String phone = result.phone;
					AccountInfo accountInfo = AccountManager.getAccountInfo( MainActivity.mContext );

					// A missing saved account is replaced by a blank one, so the email and phone
					// are still stored.
					if ( accountInfo == null )
					{
						accountInfo = new AccountInfo();
					}

					accountInfo.email = email;
					accountInfo.phone = phone;
					AccountManager.saveAccountInfo( MainActivity.mContext, accountInfo );
				}
				catch ( Exception exception )
				{
					exception.printStackTrace();
				}
				break;

			case 998:
				new UserInfoTask( this.activity ).execute();
				break;
		}

	}
}
