/*
 * Handles both the start message and the messages P2PSession posts to the same handler. It shares
 * ShakeFrag's fields with ShakeSensorListener: isShaking, set there on a shake, is cleared only
 * here, when the search ends.
 */
package com.landalia.fragment;

import android.os.Handler;
import android.os.Message;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.ToastPopup;
import com.p2p.session.P2PSession;

/**
 * The shake's steps on the main thread: when the animation ends the LAN search starts (a
 * "searching" popup shows); each device P2PSession reports is listed with its password mark; the
 * end of the search hides the popup, says when nothing was found, and lets the next shake count.
 */
final class ShakeHandlerCallback implements Handler.Callback {
	static final int MSG_START_SEARCH = 1;

	final ShakeFrag frag;

	ShakeHandlerCallback(final ShakeFrag frag) {
		this.frag = frag;
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		switch (msg.what) {
			case MSG_START_SEARCH:
				frag.animation.stop();
				// The popup is made once and reused for later shakes.
				if (frag.loadingDialog == null) {
					frag.loadingDialog = new ToastPopup(frag.context, frag.mainView);
					frag.loadingDialog.setMessage(frag.context.getString(R.string.contacts_searching));
				}
				frag.loadingDialog.show();
				// This handler also receives the search's MSG_DEVICE_FOUND and MSG_SEARCH_DONE
				// messages below.
				P2PSession.getInstance().start(frag.handler);
				return true;
			case P2PSession.MSG_DEVICE_FOUND: {
				Contact device = new Contact();
				device.activeUser = AppConfig.currentUserId;
				// msg.obj carries the device id and arg1 its contact type; an arg2 of 1 sets the
				// password mark.
				device.contactId = (String) msg.obj;
				device.contactType = msg.arg1;
				frag.deviceAdapter.addDevice(device, msg.arg2 == 1);
				return true;
			}
			case P2PSession.MSG_SEARCH_DONE:
				if (frag.loadingDialog != null) {
					frag.loadingDialog.dismiss();
				}
				// An arg1 of 0 means nothing was found.
				if (msg.arg1 == 0) {
					ToastUtil.show(frag.context, R.string.contacts_no_device);
				}
				frag.isShaking = false;
				return true;
			default:
				// Other messages return false, so the Handler's own handleMessage gets them.
				return false;
		}
	}
}
