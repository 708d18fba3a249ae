/*
 * Hangs up the monitor activity when a P2P reject broadcast arrives or the screen turns off; any
 * other action is ignored.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonitorReceiver extends BroadcastReceiver {
	final MonitorActivity activity;
	
	MonitorReceiver(final MonitorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.landalia.P2P_REJECT")) {
			activity.hangUp();
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			activity.hangUp();
		}
	}
}
