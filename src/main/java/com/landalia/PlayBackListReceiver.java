/*
 * Handles the broadcasts of the recording list screen. It shows the record list or a fault page
 * for the file query, accepts the P2P call, and on ready or reject opens playback or resets the
 * list. Fragments are created on the activity when first needed and reused afterwards.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landalia.utils.ToastUtil;
import com.landalia.fragment.FaultFragment;
import com.landalia.fragment.RecordListFragment;
import com.p2p.core.P2PManager;

final class PlayBackListReceiver extends BroadcastReceiver {
	final PlayBackListActivity activity;
	
	PlayBackListReceiver(final PlayBackListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.landalia.RET_GET_PLAYBACK_FILES")) {
			// The record fragment is created once and is given the device id only at that point.
			if (activity.recordFragment == null) {
				activity.recordFragment = new RecordListFragment();
				activity.recordFragment.setDeviceId(activity.deviceId);
			}
			// The list arrives as a CharSequence array and is cast to String[]; if the extra is
			// missing, the cast result is null.
			final String[] records = (String[]) intent
					.getCharSequenceArrayExtra("recordList");
			activity.recordFragment.setRecords(records);
			activity.showFragment(activity.recordFragment,
					activity.fragmentTags[0]);
		} else if (intent.getAction().equals("com.landalia.ACK_RET_GET_PLAYBACK_FILES")){
			if (activity.faultFragment == null) {
				activity.faultFragment = new FaultFragment();
			}
			// Other results, including -1 when the extra is missing, keep the fault fragment's
			// earlier message.
			final int result = intent.getIntExtra("result", -1);
			// 9999: wrong password, 9998: network error
			if(result == 9999){
				activity.finish();
				ToastUtil.show(PlayBackListActivity.context,
						R.string.password_error);			
			}else if (result == 9998) {
				Log.e("my", "net error resend:set npc time");
				activity.faultFragment
						.setMessage(activity.getResources().getString(
								R.string.net_error));
			}
			activity.showFragment(activity.faultFragment,
					activity.fragmentTags[2]);		
		} else if (intent.getAction().equals("com.landalia.P2P_ACCEPT")) {
			P2PManager.getInstance().acceptCall();
		} else if (intent.getAction().equals("com.landalia.P2P_READY")) {
			final Intent to = new Intent();
			to.setClass(activity, PlayBackActivity.class);
			to.putExtra("type", 2);
			to.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(to);
			// The list is reset after playback is launched, and on reject it is reset before the
			// call is rejected.
			activity.recordFragment.reset();
		} else if (intent.getAction().equals("com.landalia.P2P_REJECT")) {
			activity.recordFragment.reset();
			P2PManager.getInstance().rejectCall();
		}
	}
}
