/*
 * Fills the country name and dialing code fields of ModifyAccountPhoneActivity from a
 * country-choice broadcast.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CountryChooseReceiver extends BroadcastReceiver
{
	final ModifyAccountPhoneActivity activity;

	CountryChooseReceiver( ModifyAccountPhoneActivity modifyActivity )
	{
		super();
		this.activity = modifyActivity;
	}


	@Override
	public final void onReceive( Context context, Intent intent )
	{
		if ( intent.getAction().equals( "com.landalia.ACTION_COUNTRY_CHOOSE" ) )
		{
			// info[0] is shown as the name and info[1] gets a plus sign, so {name, "86"} shows
			// "+86".
			String info[] = intent.getStringArrayExtra( "info" );
			this.activity.nameText.setText( info[0] );
			this.activity.codeText.setText( "+" + info[1] );
		}
	}
}
