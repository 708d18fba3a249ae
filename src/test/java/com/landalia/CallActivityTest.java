/*
 * Tests CallActivity against devices in the simulated DeviceTable. Each test opens the calling
 * screen with call() and then idles the main looper, which lets the simulated device answer,
 * refuse or stay silent. It then checks the next started activity, the latest toast and
 * CallStateHandler's state. After the controller is destroyed, it checks the NearlyTell the call
 * left. setUp resets the shared static table and call state and signs a user in; signOut clears
 * the user.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.landalia.data.AlarmDao;
import com.landalia.data.NearlyTell;
import com.landalia.global.AppConfig;
import com.p2p.core.DeviceTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Calling a simulated device: a ready call opens its screen, a wrong password, an offline device,
 * a hang-up or a ringing phone call end it; every call is stored as a NearlyTell.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The device table and call state are static, so they are reset here to stop one test's
		// call from leaking into the next.
		DeviceTable.reset();
		CallStateHandler.setActive(false);
		// The tells are stored under this user, which lastTell looks up with the same id.
		AppConfig.currentUserId = "0810001";
	}

	@After
	public void signOut() {
		AppConfig.currentUserId = "";
	}

	/**
	 * Opens the calling screen for an outgoing call. Only created (setup would run the looper), so
	 * the device has not answered yet.
	 */
	private ActivityController<CallActivity> call(final String id, final String password,
			final int type) {
		Intent intent = new Intent(app, CallActivity.class).putExtra("callId", id)
				.putExtra("password", password).putExtra("isOutCall", true).putExtra("type", type);
		return Robolectric.buildActivity(CallActivity.class, intent).create();
	}

	private NearlyTell lastTell(final String id) {
		List<NearlyTell> tells = AlarmDao.findTellsByDevice(app, "0810001", id);
		// Throws IndexOutOfBoundsException, failing the test, if no tell was stored for the
		// device.
		return tells.get(tells.size() - 1);
	}

	@Test
	public void readyMonitorCallOpensMonitorAndIsStoredAsAnswered() {
		ActivityController<CallActivity> controller = call("1051001", "123456", 1);
		CallActivity activity = controller.get();
		// Running the posted work lets the device answer and become ready, so the activity starts
		// the monitor screen and finishes.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", -1));
		assertTrue(activity.isFinishing());
		// 2 is the state reached after handleRemoteReady, as CallStateHandlerTest shows.
		assertEquals(2, CallStateHandler.getState());

		// The tell is read only after destroy; for this answered monitor call it carries type 1
		// and state 3.
		controller.destroy();
		NearlyTell tell = lastTell("1051001");
		assertEquals(1, tell.tellType);
		assertEquals(3, tell.tellState);
	}

	@Test
	public void wrongPasswordAndOfflineDeviceEndTheCallWithTheirMessage() {
		// The same device accepts "123456" in the first test, so only the password differs here.
		ActivityController<CallActivity> controller = call("1051001", "000000", 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.pw_incrrect), ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		assertEquals(0, CallStateHandler.getState());
		controller.destroy();
		assertEquals(2, lastTell("1051001").tellState);

		// Device 1054004 reports offline, so the call ends with no screen opened.
		CallActivity activity = call("1054004", "123456", 0).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void hangUpEndsTheCallAndNoScreenOpens() {
		ActivityController<CallActivity> controller = call("1053003", "123456", 0);
		CallActivity activity = controller.get();
		// The click comes before any idling, so the hang-up is handled before the device can
		// answer.
		activity.findViewById(R.id.hungup).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals(0, CallStateHandler.getState());
		controller.destroy();
		// The type is the 0 passed in the intent, and the state 2 matches the refused call in the
		// password test.
		assertEquals(0, lastTell("1053003").tellType);
		assertEquals(2, lastTell("1053003").tellState);
	}

	@Test
	public void ringingPhoneCallDismissesTheCallingScreen() {
		CallActivity activity = call("1053003", "123456", 0).get();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Setting the phone's call state reaches the activity at once, so it is already finishing
		// before the looper runs.
		assertTrue(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling afterwards shows that no pending answer still opens a call screen.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
