/*
 * Confirm handler of the password input dialog on ModifyAccountPhoneActivity. After a non-blank
 * password, it hides the input dialog behind dialogMask, shows a wait dialog and starts
 * ModifyAccountPhoneTask with the password, phone and country code.
 */
package com.landalia.activity;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.ConfirmCallback;
import com.landalia.widget.MessageDialog;

final class PhoneVerifyListener implements ConfirmCallback
{
	final ModifyAccountPhoneActivity activity;

	private final String phone;

	private final String countryCode;

	PhoneVerifyListener( ModifyAccountPhoneActivity modifyActivity, String phone, String countryCode )
	{
		super();
		activity = modifyActivity;
		
		this.phone = phone;
		this.countryCode = countryCode;
	}


	@Override
	public final void onConfirm()
	{
		String password = activity.inputDialog.getInput();
		// Trim is used only for the check; the task receives the password as typed, and a blank
		// entry keeps the input dialog open.
		if ( "".equals( password.trim() ) )
		{
			ToastUtil.show( activity.context, R.string.input_login_pwd );
		}
		else
		{
			activity.inputDialog.hide(activity.dialogMask);
			// The wait dialog is created once and reused while the activity holds the reference.
			if ( activity.waitDialog == null )
			{
				activity.waitDialog = new MessageDialog( activity.context, activity.context.getResources().getString( R.string.verification ), "", "", "" );
				activity.waitDialog.setMode( 2 );
			}
			activity.waitDialog.showByMode();
			( new ModifyAccountPhoneTask( activity, password, phone, countryCode ) ).execute();
		}
	}
}
