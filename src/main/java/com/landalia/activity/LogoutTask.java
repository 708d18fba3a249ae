/*
 * Logs the account out on the server in the background, with its user id and session id. When the
 * call returns 998, the same logout is started again as a new task; every other result is ignored.
 */
package com.landalia.activity;

import android.os.AsyncTask;

import com.landalia.entity.AccountInfo;
import com.p2p.core.network.P2PApi;

final class LogoutTask extends AsyncTask
{
	final MainActivity activity;

	AccountInfo account;

	public LogoutTask( MainActivity mainActivity, AccountInfo accountInfo )
	{
		super();
		activity = mainActivity;
		account = accountInfo;
	}

	@Override
	protected final Object doInBackground( Object params[] )
	{
		return Integer.valueOf( P2PApi.getInstance( MainActivity.mContext ).logout( account.userId, account.sessionId ) );
	}

	@Override
	protected final void onPostExecute( Object obj )
	{
		int i = ( ( Integer ) obj ).intValue();
		switch ( i )
		{
			case 998:
				new LogoutTask( activity, account ).execute();
				break;
		}
	}
}
