/*
 * Broadcast receiver bound to a ModifyAccountEmailActivity; its onReceive accepts any intent and
 * changes nothing.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ModifyEmailReceiver extends BroadcastReceiver
{
	final ModifyAccountEmailActivity activity;


	ModifyEmailReceiver( ModifyAccountEmailActivity modifyActivity )
	{
	
		activity = modifyActivity;
	
	}


	@Override
	public final void onReceive( Context context, Intent intent )
	{
	}
}
