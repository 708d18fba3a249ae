/*
 * Tests CallStateMonitor through Robolectric's TelephonyManager shadow. Only the move to the
 * ringing state calls the listener's onDismissRequest, and it does so at once, with no looper
 * idling. After stop, no further state reaches the listener.
 */
package com.landalia.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A ringing phone call asks the listener to dismiss, while the monitor runs.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStateMonitorTest {
	/**
	 * The count is a field because the anonymous listener cannot change a local variable.
	 */
	private int requests = 0;

	@Test
	public void ringingCallAsksToDismissUntilStopped() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		CallStateMonitor monitor = new CallStateMonitor(context);
		monitor.setListener(new DismissCallback() {
			@Override
			public void onDismissRequest() {
				requests++;
			}
		});
		monitor.start();
		// An off-hook call is not a ringing call, so no dismiss request is made.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(0, requests);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The request arrives during setCallState itself; nothing is idled before the assert.
		assertEquals(1, requests);

		monitor.stop();
		// The phone returns to idle first, so the next ringing state is a fresh transition that
		// stopped monitoring must ignore.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(1, requests);
	}
}
