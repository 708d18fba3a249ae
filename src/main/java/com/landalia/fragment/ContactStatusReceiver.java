/*
 * One receiver serves four actions for ContactFrag by reading and writing the fragment's fields.
 * statesReceived ends RefreshTask's wait. waitDialog, connectCancelled, pendingContact and
 * resumedFlag tie an ACK_RET_CHECK_PASSWORD answer to the connect that ContactMonitorMenuListener
 * started. Contact changes go through ContactManager, and the list is redrawn through
 * contactAdapter.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.landalia.R;
import com.landalia.activity.MainControlActivity;
import com.landalia.data.Contact;
import com.landalia.global.ContactManager;
import com.landalia.utils.ToastUtil;

/**
 * The contact list's broadcasts: a changed contact reloads the list; GET_FRIENDS_STATE stores each
 * contact's online state and device type and lets the waiting RefreshTask end; a network change
 * shows or hides the "no network" bar; ACK_RET_CHECK_PASSWORD ends a settings connect, opening
 * MainControlActivity when the password was accepted.
 */
final class ContactStatusReceiver extends BroadcastReceiver {
	final ContactFrag frag;

	ContactStatusReceiver(final ContactFrag frag) {
		this.frag = frag;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if ("com.landalia.refresh.contants".equals(action)) {
			// A changed contact only redraws the list; no states are asked for.
			frag.contactAdapter.refresh();
		} else if ("com.landalia.GET_FRIENDS_STATE".equals(action)) {
			// The three arrays are read in parallel: entry i of status and types belongs to
			// ids[i]. If any array is missing, the updates are skipped, but the list still redraws
			// and the wait still ends.
			String[] ids = intent.getStringArrayExtra("contactIds");
			int[] status = intent.getIntArrayExtra("status");
			int[] types = intent.getIntArrayExtra("types");
			if (ids != null && status != null && types != null) {
				for (int i = 0; i < ids.length; i++) {
					Contact contact = ContactManager.findContactById(ids[i]);
					// Ids that are not in the contact list are skipped.
					if (contact == null) {
						continue;
					}
					contact.state = status[i];
					// 0 is "type unknown" (a phone user, or a device that never answered): the
					// stored type is kept.
					if (types[i] != 0) {
						contact.contactType = types[i];
					}
					// Each contact is written back right after it changes, one at a time.
					ContactManager.updateContact(contact);
				}
			}
			frag.contactAdapter.refresh();
			// Lets RefreshTask, spinning until the answer came, go on to its end.
			frag.statesReceived = true;
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No service and no active network both count as offline, and both show the bar.
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			boolean connected = info != null && info.isConnected();
			frag.netStatusBar.setVisibility(connected ? View.GONE : View.VISIBLE);
		} else if ("com.landalia.ACK_RET_CHECK_PASSWORD".equals(action)) {
			// The wait ends on any answer, even one that the checks below then ignore.
			if (frag.waitDialog != null) {
				frag.waitDialog.dismiss();
				frag.waitDialog = null;
			}
			// A cancelled wait, an answer with nobody waiting, or a page not in front opens
			// nothing.
			if (frag.connectCancelled || frag.pendingContact == null || !frag.resumedFlag) {
				return;
			}
			// A missing result reads as -1 and matches none of the branches, so nothing is shown.
			int result = intent.getIntExtra("result", -1);
			if (result == 9997) {
				Intent control = new Intent(frag.context, MainControlActivity.class);
				control.putExtra("contact", frag.pendingContact);
				frag.context.startActivity(control);
				// Cleared only on this branch; after any other result pendingContact stays set
				// until the next settings tap replaces it.
				frag.pendingContact = null;
			} else if (result == 9999) {
				ToastUtil.show(frag.context, R.string.password_error);
			} else if (result == 9998) {
				ToastUtil.show(frag.context, R.string.net_error_operator_fault);
			}
		}
	}
}
