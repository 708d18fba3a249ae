/*
 * Runs the P2PClient download of the update URL held by the MainActivity behind the listener, off
 * the UI thread, into ViewerApp/apk as ViewerApp.apk.
 */
package com.landalia.activity;

import com.p2p.core.update.P2PClient;

final class DownloadThread extends Thread
{
	final UpdateClickListener listener;

	DownloadThread( UpdateClickListener clickListener )
	{
		super();
		listener = clickListener;
	}

	@Override
	public final void run()
	{
		P2PClient.getInstance().download( listener.receiver.activity.updateUrl, "ViewerApp/apk", "ViewerApp.apk" );
	}
}
