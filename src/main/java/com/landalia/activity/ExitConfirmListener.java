/*
 * Confirm handler for the exit dialog built by MainActivityReceiver: it stops the service named by
 * the MAINSERVICE action, calls exitApplication, then finishes MainActivity.
 */
package com.landalia.activity;

import android.content.Intent;

import com.landalia.widget.DialogConfirmCallback;

final class ExitConfirmListener implements DialogConfirmCallback
{
	final MainActivityReceiver receiver;


	ExitConfirmListener( MainActivityReceiver mainReceiver )
	{
	
		receiver = mainReceiver;
	
	}


	@Override
	public final void onDialogConfirm()
	{
		Intent intent = new Intent( "com.landalia.service.MAINSERVICE" );
		receiver.activity.stopService( intent );
		receiver.activity.exitApplication();
		receiver.activity.finish();
	}
}
