/*
 * Maps menu positions to intents for one phone-user contact captured at construction. Each choice
 * starts an activity and keeps no state between taps; positions other than 0 to 2 do nothing.
 */
package com.landalia.fragment;

import android.content.Intent;

import com.landalia.CallActivity;
import com.landalia.R;
import com.landalia.activity.MessageActivity;
import com.landalia.activity.ModifyContactActivity;
import com.landalia.data.Contact;
import com.landalia.utils.ToastUtil;
import com.lib.menu.OnMenuItemListener;

/**
 * The menu of a phone user (type 3): chat (a video call, type 0) at 0, messages at 1, modify at
 * 2. A phone user has no device password, so chat checks only the id.
 */
final class ContactChatMenuListener implements OnMenuItemListener {
	final ContactFrag frag;

	private final Contact contact;

	ContactChatMenuListener(final ContactFrag frag, final Contact contact) {
		this.frag = frag;
		this.contact = contact;
	}

	@Override
	public final void onMenuItem(final int position) {
		switch (position) {
			case 0: {
				// An empty or null id shows an error toast instead of calling; messages and modify
				// start without any check.
				if (contact.contactId == null || contact.contactId.equals("")) {
					ToastUtil.show(frag.context, R.string.username_error);
				} else {
					Intent intent = new Intent();
					intent.setClass(frag.context, CallActivity.class);
					// These are the same four extras ContactMonitorMenuListener sends for a call;
					// only type differs between chat and monitor.
					intent.putExtra("callId", contact.contactId);
					intent.putExtra("password", contact.contactPassword);
					intent.putExtra("isOutCall", true);
					intent.putExtra("type", 0);
					// Started through the fragment, while the other two choices start through its
					// context.
					frag.startActivity(intent);
				}
				break;
			}
			case 1: {
				Intent intent = new Intent();
				intent.setClass(frag.context, MessageActivity.class);
				intent.putExtra("contactId", contact.contactId);
				frag.context.startActivity(intent);
				break;
			}
			case 2: {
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
}
