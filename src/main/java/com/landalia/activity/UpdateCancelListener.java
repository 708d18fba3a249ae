package com.landalia.activity;

import android.view.View;

final class UpdateCancelListener implements android.view.View.OnClickListener
{

	final MainActivityReceiver receiver;

	UpdateCancelListener( MainActivityReceiver broadcastreceiver )
	{
		super();
		receiver = broadcastreceiver;
	}

	@Override
	public final void onClick( View view )
	{
		if ( receiver.activity.updateDialog != null )
		{
			receiver.activity.updateDialog.cancel();
		}
	}
}
