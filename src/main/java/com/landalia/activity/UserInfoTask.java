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
	protected final Object doInBackground( Object aobj[] )
	{
		Utils.sleep( 1000L );
		AccountManager.getInstance();
		AccountInfo accountinfo = AccountManager.getAccountInfo( MainActivity.mContext );
		return P2PApi.getInstance( MainActivity.mContext ).getAccountInfo( AppConfig.currentUserId, accountinfo.sessionId );
	}

	@Override
	protected final void onPostExecute( Object obj )
	{
		JSONObject jsonobject = ( JSONObject ) obj;
		ApiResult apiresult = P2PApi.parseAccountInfo( jsonobject );


		int i = Integer.parseInt( apiresult.errorCode );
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
				try
				{
					String account = apiresult.email;
					String sessionid = apiresult.phone;
					AccountManager.getInstance();
					AccountInfo accountinfo = AccountManager.getAccountInfo( MainActivity.mContext );

					if ( accountinfo == null )
					{
						accountinfo = new AccountInfo();
					}

					accountinfo.email = account;
					accountinfo.phone = sessionid;
					AccountManager.getInstance();
					AccountManager.saveAccountInfo( MainActivity.mContext, accountinfo );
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
