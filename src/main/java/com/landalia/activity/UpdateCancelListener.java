/*
 * The "next time" button of the update dialog cancels the dialog but keeps the reference, so
 * MainActivityReceiver later sees it as not showing.
 */
package com.landalia.activity;

import android.view.View;

final class UpdateCancelListener implements android.view.View.OnClickListener
{

	final MainActivityReceiver receiver;

	UpdateCancelListener( MainActivityReceiver mainReceiver )
	{
		super();
		receiver = mainReceiver;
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
