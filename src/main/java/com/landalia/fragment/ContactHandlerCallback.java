/*
 * Handles only message 18. Returning false for any other message lets the Handler's own
 * handleMessage deal with it.
 */
package com.landalia.fragment;

import android.os.Handler;
import android.os.Message;

import com.landalia.utils.ToastUtil;

/**
 * Shows the end of a refresh (message 18 from RefreshTask, its label in obj): the list is drawn
 * again with the states just stored and the label is shown.
 */
final class ContactHandlerCallback implements Handler.Callback {
	final ContactFrag frag;

	ContactHandlerCallback(final ContactFrag frag) {
		this.frag = frag;
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		switch (msg.what) {
			case 18:
				// Each step checks for null, so an adapter or context already gone when the task
				// ends skips only that step.
				if (frag.contactAdapter != null) {
					frag.contactAdapter.refresh();
				}
				if (frag.context != null) {
					ToastUtil.show(frag.context, (String) msg.obj);
				}
				return true;
			default:
				return false;
		}
	}
}
