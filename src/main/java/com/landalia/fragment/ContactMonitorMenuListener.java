/*
 * Turns menu positions into actions for one talking camera captured at construction. Calls,
 * playback and modify start activities directly. Settings instead starts a connect and leaves the
 * answer to ContactStatusReceiver, handing over pendingContact and connectCancelled through the
 * fragment. The listener is also the cancel listener of the wait dialog it opens.
 */
package com.landalia.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.landalia.CallActivity;
import com.landalia.PlayBackListActivity;
import com.landalia.R;
import com.landalia.activity.ModifyContactActivity;
import com.landalia.data.Contact;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.lib.menu.OnMenuItemListener;
import com.p2p.core.P2PManager;

/**
 * The menu of a talking camera (type 2): monitor (call type 1) at 0, chat (call type 0) at 1,
 * playback at 2, settings (connect, answered by ACK_RET_CHECK_PASSWORD) at 3, modify at 4. Calls
 * and the connect need an id and a password. Cancelling the connect's wait sets connectCancelled.
 */
final class ContactMonitorMenuListener implements OnMenuItemListener, DialogInterface.OnCancelListener {
	final ContactFrag frag;

	private final Contact contact;

	ContactMonitorMenuListener(final ContactFrag frag, final Contact contact) {
		this.frag = frag;
		this.contact = contact;
	}

	/**
	 * Whether the contact has an id and a password; shows which is missing when not.
	 */
	private boolean checkContact() {
		// The id is checked before the password, so a contact missing both shows only the id
		// error.
		if (contact.contactId == null || contact.contactId.equals("")) {
			ToastUtil.show(frag.context, R.string.username_error);
			return false;
		}
		if (contact.contactPassword == null || contact.contactPassword.equals("")) {
			ToastUtil.show(frag.context, R.string.password_error);
			return false;
		}
		return true;
	}

	/**
	 * Type 1 monitors and type 0 chats; both are started through the fragment.
	 */
	private void call(final int type) {
		Intent intent = new Intent();
		intent.setClass(frag.context, CallActivity.class);
		intent.putExtra("callId", contact.contactId);
		intent.putExtra("password", contact.contactPassword);
		intent.putExtra("isOutCall", true);
		intent.putExtra("type", type);
		frag.startActivity(intent);
	}

	@Override
	public final void onMenuItem(final int position) {
		switch (position) {
			case 0:
				if (checkContact()) {
					call(1);
				}
				break;
			case 1:
				if (checkContact()) {
					call(0);
				}
				break;
			case 2: {
				Intent intent = new Intent();
				intent.setClass(frag.context, PlayBackListActivity.class);
				intent.putExtra("contact", contact);
				frag.context.startActivity(intent);
				break;
			}
			case 3:
				if (checkContact()) {
					// Stored before the connect, so the receiver knows which contact to open when
					// the answer arrives.
					frag.pendingContact = contact;
					// A new dialog on every settings tap replaces the fragment's previous
					// reference.
					frag.waitDialog = new MessageDialog(frag.context);
					frag.waitDialog.setOnCancelListener(this);
					frag.waitDialog.showLoading2();
					frag.waitDialog.disableOutsideCancel();
					// Reset before the connect, so a cancel from an earlier wait does not stop
					// this answer from opening the settings.
					frag.connectCancelled = false;
					P2PManager.getInstance().connect(contact.contactId, contact.contactPassword);
				}
				break;
			case 4: {
				Intent intent = new Intent();
				intent.setClass(frag.context, ModifyContactActivity.class);
				intent.putExtra("contact", contact);
				frag.context.startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// The receiver still dismisses the dialog when the answer arrives, but because of this
		// flag it opens nothing.
		frag.connectCancelled = true;
	}
}
