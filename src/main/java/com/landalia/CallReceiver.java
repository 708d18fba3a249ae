/*
 * Reacts to call broadcasts for the call activity. It accepts the P2P call, opens the video or
 * monitor screen once the remote side is ready, and hangs up on a rejection or when the screen
 * turns off.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.p2p.core.P2PManager;

final class CallReceiver extends BroadcastReceiver {
	final CallActivity activity;
	
	CallReceiver(final CallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.landalia.P2P_ACCEPT")) {
			P2PManager.getInstance().acceptCall();
		} else if (intent.getAction().equals("com.landalia.P2P_READY")) {
			final Intent to = new Intent();
			// Type 0 picks the video screen and type 1 the monitor screen, and the same type is
			// passed on as an extra.
			if (activity.type == 0) {
				to.setClass(activity.context, VideoActivity.class);
			} else if (activity.type == 1) {
				to.setClass(activity.context, MonitorActivity.class);
			}
			to.putExtra("type", activity.type);
			to.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.context.startActivity(to);
			activity.finish();
		} else if (intent.getAction().equals("com.landalia.P2P_REJECT")) {
			activity.hangUp();
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			activity.hangUp();
		}
	}
}
