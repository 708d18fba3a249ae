/*
 * The "update now" button of the update dialog closes the dialog. Unless P2PClient reports a
 * download in progress, it also shows a notification and a toast and starts DownloadThread.
 */
package com.landalia.activity;

import android.view.View;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.global.MyApp;
import com.p2p.core.update.P2PClient;

final class UpdateClickListener implements android.view.View.OnClickListener
{

	final MainActivityReceiver receiver;

	UpdateClickListener( MainActivityReceiver mainReceiver )
	{
		super();
		receiver = mainReceiver;
	}

	@Override
	public final void onClick( View view )
	{
		if ( receiver.activity.updateDialog != null )
		{
			receiver.activity.updateDialog.dismiss();
			// Clearing the reference lets the next ACTION_UPDATE broadcast build a new dialog.
			receiver.activity.updateDialog = null;
		}

		// While a download is running, a click only closes the dialog.
		if ( !P2PClient.getInstance().isDownloading() )
		{
			MyApp.app.showNotification( 17, 0 );
			ToastUtil.show( MainActivity.mContext, R.string.start_down );
			new DownloadThread(this).start();
		}

	}
}
