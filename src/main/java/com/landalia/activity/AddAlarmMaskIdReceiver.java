/*
 * Broadcast receiver built for one AddAlarmMaskIdActivity, whose reference it keeps in a final
 * field from construction on.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AddAlarmMaskIdReceiver extends BroadcastReceiver{

	final AddAlarmMaskIdActivity activity;

	AddAlarmMaskIdReceiver(AddAlarmMaskIdActivity addActivity)
	{
		super();
		activity = addActivity;
	}

	public final void onReceive(Context context, Intent intent)
	{
	}
}
