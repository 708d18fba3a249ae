package com.landalia.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener
{
	final ModifyAccountPhoneActivity activity;


	DialogCancelListener( ModifyAccountPhoneActivity modifyaccountphoneactivity )
	{
		super();
		this.activity = modifyaccountphoneactivity;
	}


	@Override
	public final void onCancel( DialogInterface dialoginterface )
	{
		this.activity.sendingCode = true;
	}
}
