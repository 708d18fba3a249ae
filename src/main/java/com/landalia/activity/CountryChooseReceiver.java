package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CountryChooseReceiver extends BroadcastReceiver
{
	final ModifyAccountPhoneActivity activity;

	CountryChooseReceiver( ModifyAccountPhoneActivity modifyaccountphoneactivity )
	{
		super();
		this.activity = modifyaccountphoneactivity;
	}


	@Override
	public final void onReceive( Context paramContext, Intent paramIntent )
	{
		if ( paramIntent.getAction().equals( "com.landalia.ACTION_COUNTRY_CHOOSE" ) )
		{
			String as[] = paramIntent.getStringArrayExtra( "info" );
			this.activity.nameText.setText( as[0] );
			this.activity.codeText.setText( "+" + as[1] );
		}
	}
}
