/*
 * Marks the ModifyAccountPhoneActivity dialog as canceled; PhoneCheckTask reads dialogCanceled to
 * drop its toasts and to skip the next step after a canceled wait.
 */
package com.landalia.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener
{
	final ModifyAccountPhoneActivity activity;


	DialogCancelListener( ModifyAccountPhoneActivity modifyActivity )
	{
		super();
		this.activity = modifyActivity;
	}


	@Override
	public final void onCancel( DialogInterface dialog )
	{
		this.activity.dialogCanceled = true;
	}
}
