package com.landalia.activity;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.ConfirmCallback;
import com.landalia.widget.MessageDialog;

final class PhoneVerifyListener implements ConfirmCallback
{
	final ModifyAccountPhoneActivity activity;

	private final String countryCode;

	private final String phone;

	PhoneVerifyListener( ModifyAccountPhoneActivity modifyaccountphoneactivity, String s, String s1 )
	{
		super();
		activity = modifyaccountphoneactivity;
		
		countryCode = s;
		phone = s1;
	}


	@Override
	public final void onConfirm()
	{
		String s = activity.inputDialog.getInput();
		if ( "".equals( s.trim() ) )
		{
			ToastUtil.show( activity.context, R.string.input_login_pwd );
		}
		else
		{
			activity.inputDialog.hide(activity.dialogMask);
			if ( activity.waitDialog == null )
			{
				activity.waitDialog = new MessageDialog( activity.context, activity.context.getResources().getString( R.string.verification ), "", "", "" );
				activity.waitDialog.setMode( 2 );
			}
			activity.waitDialog.showByMode();
			( new ModifyAccountPhoneTask( activity, s, countryCode, phone ) ).execute();
		}
	}
}
