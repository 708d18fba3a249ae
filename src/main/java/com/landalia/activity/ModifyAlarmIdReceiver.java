/*
 * Handles the two replies to a request that changes a device's bound alarm id: the final result
 * and an acknowledgement. Either one closes the wait dialog if it is showing. A result of 0
 * reports success and finishes the activity. Any other result, including a missing extra read as
 * -1, shows a generic error. An acknowledgement of 9999 finishes the activity and broadcasts a
 * device-password error, 9998 shows a network toast, and other values only close the dialog.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.utils.ToastUtil;

final class ModifyAlarmIdReceiver extends BroadcastReceiver{

    final ModifyAlarmIdActivity activity;

    ModifyAlarmIdReceiver(ModifyAlarmIdActivity modifyActivity)
    {
        super();
        activity = modifyActivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
	    if(intent.getAction().equals("com.landalia.RET_SET_BIND_ALARM_ID"))
	    {
	        int result = intent.getIntExtra("result", -1);
	        if(activity.waitDialog != null && activity.waitDialog.isShowing())
	        {
	        	activity.waitDialog.dismiss();
	        	activity.waitDialog = null;
	        }
	        if(result == 0)
	        {
	            ToastUtil.show(activity.context, com.landalia.R.string.modify_success);
	            activity.finish();
	            return;
	        }
	        ToastUtil.show(activity.context, com.landalia.R.string.operator_error);
	    } else
	    if(intent.getAction().equals("com.landalia.ACK_RET_SET_BIND_ALARM_ID"))
	    {
	        int ackResult = intent.getIntExtra("result", -1);
	        if(activity.waitDialog != null && activity.waitDialog.isShowing())
	        {
	        	activity.waitDialog.dismiss();
	        	activity.waitDialog = null;
	        }
	        // 9999: wrong device password, 9998: network error
	        if(ackResult == 9999)
	        {
	        	// finish only marks the activity for closing, so the broadcast below still goes
	        	// out through its context.
	        	activity.finish();
	            Intent errorIntent = new Intent();
	            errorIntent.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
	            activity.context.sendBroadcast(errorIntent);
	            return;
	        }
	        if(ackResult == 9998)
	            ToastUtil.show(activity.context, com.landalia.R.string.net_error_operator_fault);
	    }
    }
}
