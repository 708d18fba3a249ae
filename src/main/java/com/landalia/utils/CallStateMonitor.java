package com.landalia.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens to the phone's call state while started, and asks its listener to dismiss the screen
 * when a phone call rings.
 */
public final class CallStateMonitor {
	private final TelephonyManager telephonyManager;
	private DismissCallback listener;
	private PhoneStateListener phoneListener;

	public CallStateMonitor(final Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void setListener(final DismissCallback listener) {
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		if (phoneListener != null) {
			return;
		}
		phoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(final int state, final String phoneNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING && listener != null) {
					listener.onDismissRequest();
				}
			}
		};
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@SuppressWarnings("deprecation")
	public void stop() {
		if (phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
	}
}
