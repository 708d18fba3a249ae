/*
 * Keeps the tell detail screen current. A refresh broadcast reloads this device's records for the
 * current user, sorts them and passes them to the adapter, but only once the adapter exists. An
 * add contact broadcast asks the activity to refresh its contact.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.data.AlarmDao;
import com.landalia.global.AppConfig;

import java.util.Collections;
import java.util.List;

final class TellDetailReceiver extends BroadcastReceiver {
	final TellDetailActivity activity;

	TellDetailReceiver(TellDetailActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.landalia.ACTION_REFRESH_NEARLY_TELL")) {
        	if(activity.tellAdapter != null) {
                List lstTells = AlarmDao.findTellsByDevice(activity.context, AppConfig.currentUserId, activity.tellInfo.deviceId);
                // Collections.sort needs the record type to be Comparable; otherwise it throws
                // ClassCastException.
                Collections.sort(lstTells);
                activity.tellAdapter.setRecords(lstTells);
        	}
        } else if(intent.getAction().equals("com.landalia.ADD_CONTACT_SUCCESS")) {
        	activity.refreshContact();
        }
    }
}
