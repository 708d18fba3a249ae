/*
 * Completes a device password change from broadcast replies. On a final result of 0 it writes the
 * new password into the activity's contact and persists it through ContactManager. It then sends a
 * refresh broadcast, limited to this app's package, that carries the contact. Any other result
 * shows an error. The acknowledgement reports 9999 as a wrong old password and closes the dialog,
 * and reports 9998 as a network error while the dialog stays.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.utils.ToastUtil;
import com.landalia.global.ContactManager;

final class ModifyNpcPasswordReceiver extends BroadcastReceiver{

    final ModifyNpcPasswordActivity activity;

    ModifyNpcPasswordReceiver(ModifyNpcPasswordActivity modifyActivity)
    {
        super();
        activity = modifyActivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
	    if(intent.getAction().equals("com.landalia.RET_SET_DEVICE_PASSWORD"))
	    {
	        int result = intent.getIntExtra("result", -1);
	        if(activity.waitDialog != null)
	        {
	        	activity.waitDialog.dismiss();
	        	activity.waitDialog = null;
	        }
	        if(result == 0)
	        {
	        	// The contact is changed before updateContact and before it is put in the intent,
	        	// so both the store and the broadcast carry the new password.
	        	activity.contact.contactPassword = activity.newPassword;
	            ContactManager.updateContact(activity.contact);
	        	Intent refreshIntent = new Intent();
	        	refreshIntent.setAction("com.landalia.refresh.contants");
	        	refreshIntent.setPackage(activity.context.getPackageName());
	        	refreshIntent.putExtra("contact", activity.contact);
	        	activity.context.sendBroadcast(refreshIntent);
	            ToastUtil.show(activity.context, com.landalia.R.string.modify_success);
	            activity.finish();
	        } else
	        {
	            ToastUtil.show(activity.context, com.landalia.R.string.operator_error);
	        }
	    } else
	    if(intent.getAction().equals("com.landalia.ACK_RET_SET_DEVICE_PASSWORD"))
	    {
	        // Other acknowledgement values are ignored and leave the wait dialog open.
	        int ackResult = intent.getIntExtra("result", -1);
	        // 9999: wrong old password, 9998: network error
	        if(ackResult == 9999)
	        {
	            if(activity.waitDialog != null)
	            {
	            	activity.waitDialog.dismiss();
	            	activity.waitDialog = null;
	            }
	            ToastUtil.show(activity.context, com.landalia.R.string.old_pwd_error);
	            return;
	        }
	        if(ackResult == 9998)
	            ToastUtil.show(activity.context, com.landalia.R.string.net_error_operator_fault);
	    }
    }
}
