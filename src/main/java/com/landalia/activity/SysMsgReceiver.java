/*
 * Refreshes the system message list on two broadcasts. A refresh just reloads the current adapter.
 * A delete refresh queries the current user's messages again and builds a new adapter, which
 * replaces the one on the activity and is set on the list wrapped by the activity's expandable
 * helper.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.adapter.SysMsgAdapter;
import com.landalia.data.AlarmDao;
import com.landalia.global.AppConfig;

import java.util.List;

final class SysMsgReceiver extends BroadcastReceiver {
	final SysMsgActivity activity;

	SysMsgReceiver(SysMsgActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.landalia.REFRESH")) {
        	activity.adapter.reload();
        } else if(intent.getAction().equals("com.landalia.DELETE_REFESH")) {
        	List sysMsgList = AlarmDao.findSysMessages(activity.context, AppConfig.currentUserId);
        	activity.adapter = new SysMsgAdapter(activity.context, sysMsgList);
        	activity.listView.setAdapter(activity.expandable(activity.adapter));
        }
    }
}
