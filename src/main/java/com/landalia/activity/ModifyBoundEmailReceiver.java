/*
 * Reacts to the result and the acknowledgement for setting a device's alarm email, each time first
 * dismissing the wait dialog if it is showing. Result 0 confirms and finishes the activity, and 15
 * reports a bad email format. -1, which is also what a missing extra reads as, shows a generic
 * error. Other nonzero results close the dialog without a message. For the acknowledgement, 9999
 * ends the activity and broadcasts a device-password error, while 9998 shows a network error.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.utils.ToastUtil;

final class ModifyBoundEmailReceiver extends BroadcastReceiver{

	final ModifyBoundEmailActivity activity;

    ModifyBoundEmailReceiver(ModifyBoundEmailActivity modifyActivity)
    {
        super();
    	activity = modifyActivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
	    if(intent.getAction().equals("com.landalia.RET_SET_ALARM_EMAIL"))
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
	        if(result == 15)
	        {
	            ToastUtil.show(activity.context, com.landalia.R.string.email_format_error);
	            return;
	        }
	        if (result == -1) {
	            ToastUtil.show(activity.context, com.landalia.R.string.operator_error);
	        }
	    } else
	    if(intent.getAction().equals("com.landalia.ACK_RET_SET_ALARM_EMAIL"))
	    {
	        // The acknowledgement uses the same extra key "result" as the final reply; only the
	        // action tells them apart.
	        int ackResult = intent.getIntExtra("result", -1);
	        if(activity.waitDialog != null && activity.waitDialog.isShowing())
	        {
	        	activity.waitDialog.dismiss();
	        	activity.waitDialog = null;
	        }
	        // 9999: wrong device password, 9998: network error
	        if(ackResult == 9999)
	        {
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
