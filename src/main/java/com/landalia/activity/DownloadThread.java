package com.landalia.activity;

import com.p2p.core.update.P2PClient;

final class DownloadThread extends Thread
{
	final UpdateClickListener listener;

	DownloadThread( UpdateClickListener updateclicklistener )
	{
		super();
		listener = updateclicklistener;
	}

	@Override
	public final void run()
	{
		P2PClient.getInstance().download( listener.receiver.activity.updateUrl, "ViewerApp/apk", "ViewerApp.apk" );
	}
}
