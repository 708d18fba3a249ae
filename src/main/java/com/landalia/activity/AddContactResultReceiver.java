/*
 * Handles the two replies to setting a device's initial password, and both paths first dismiss the
 * waiting dialog. A result reply either stores the contact and closes the screen, or broadcasts
 * that the device already had a password, or shows an error. An acknowledgement reply only reports
 * a password or network failure.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.global.ContactManager;
import com.landalia.utils.ToastUtil;

final class AddContactResultReceiver extends BroadcastReceiver {
	final AddContactNextActivity activity;

	AddContactResultReceiver(AddContactNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.landalia.RET_SET_INIT_PASSWORD")) {
			// A missing "result" extra yields -1, which falls to the generic error toast.
			int result = intent.getIntExtra("result", -1);
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			if (result == 0) {
				// The id is looked up again so that an existing contact is updated in place rather
				// than added a second time; only when no stored contact matches is the activity's
				// own object added.
				Contact contact = ContactManager.getInstance().findContactById(activity.contact.contactId);
				if(null!=contact){
					contact.contactName = activity.contactName;
					contact.contactPassword = activity.contactPassword;
					ContactManager.getInstance().updateContact(contact);
				}else{
					activity.contact.contactName = activity.contactName;
					activity.contact.contactPassword = activity.contactPassword;
					ContactManager.getInstance().addContact(activity.contact);
				}

				// Marks the activity as having added the contact before it is notified and closed.
				activity.isAdded = true;
				activity.notifyContactChanged();
				ToastUtil.show(activity.context, R.string.add_success);
				activity.finish();
			} else if (result == 43) {
				// For result 43 nothing is stored; instead a broadcast carries the device id under
				// "threeNum" to receivers of the flag update.
				Intent flagIntent = new Intent();
				flagIntent
						.setAction("com.landalia.UPDATE_DEVICE_FALG");
				flagIntent.putExtra("threeNum", activity.contact.contactId);
				activity.context.sendBroadcast(flagIntent);

				ToastUtil.show(activity.context, R.string.already_init_passwd);
				activity.finish();
			} else {
				ToastUtil.show(activity.context, R.string.operator_error);
			}
		} else if (intent.getAction().equals(
				"com.landalia.ACK_RET_SET_INIT_PASSWORD")) {
			int result = intent.getIntExtra("result", -1);
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			// Any other acknowledgement result, including the -1 default, dismisses the dialog and
			// shows nothing.
			if (result == 9999) {
				ToastUtil.show(activity.context, R.string.password_error);
			} else if (result == 9998) {
				ToastUtil.show(activity.context, R.string.net_error_operator_fault);
			}
		}
	}

}
