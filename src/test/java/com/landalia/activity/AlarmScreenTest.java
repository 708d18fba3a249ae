/*
 * Opens AlarmActivity with the extras an alarm carries and checks what it shows, the record and
 * broadcasts it leaves, and what its monitor, ignore and shield buttons do, then raises alarms
 * through P2PManager to see when the screen starts at all. Every screen built through open is kept
 * so closeAll can stop it after the test. Monitor hands off to a wait thread, so awaitStarted
 * polls the main looper until that thread's message starts the call screen. The signed-in user is
 * the static AppConfig.currentUserId, which scopes the stored records, contacts and masks.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.CallActivity;
import com.landalia.CallStateHandler;
import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmMask;
import com.landalia.data.AlarmRecord;
import com.landalia.data.AlarmSettings;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.utils.Utils;
import com.p2p.core.P2PManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm screen as a device's alarm opens it: what it shows and stores, monitor, ignore and
 * shield.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers built by open, stopped after each test.
	 */
	private final List<ActivityController<AlarmActivity>> opened = new ArrayList<ActivityController<AlarmActivity>>();

	@Before
	public void signIn() {
		AppConfig.currentUserId = "0810001";
		// No call is under way, so the wait threads go straight on.
		CallStateHandler.setActive(false);
	}

	@After
	public void closeAll() {
		// Stopping ends the poll thread that replays the sound while the screen is visible.
		for (ActivityController<AlarmActivity> controller : opened) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop();
			}
		}
		// currentUserId is static and would otherwise reach the next test.
		AppConfig.currentUserId = "";
	}

	private AlarmActivity open(final int alarmId, final int type, final boolean isSupport, final int group,
			final int item) {
		// isSupport, group and item feed the screen's area and channel row.
		Intent intent = new Intent(app, AlarmActivity.class).putExtra("alarm_id", alarmId)
				.putExtra("alarm_type", type).putExtra("isSupport", isSupport).putExtra("group", group)
				.putExtra("item", item);
		ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	private static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the wait thread's message has started an activity. */
	private static Intent awaitStarted(final Activity activity) throws InterruptedException {
		// Tries up to 1000 times with 10 ms sleeps, about 10 seconds, and returns null if nothing
		// started; each pass idles first so a message the thread posted meanwhile is handled.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		return null;
	}

	private int broadcastCount(final String action) {
		int count = 0;
		// The shadow application keeps every broadcast sent in this test, so repeats are counted
		// too.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void showsTheAlarmAndStoresARecord() {
		AlarmActivity activity = open(1052002, 1, true, 2, 0);

		assertEquals("1052002", text(activity, R.id.alarm_id_text));
		assertEquals(app.getString(R.string.allarm_type1), text(activity, R.id.alarm_type_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_area_chanel).getVisibility());
		// Group 2 is shown by its area name and item 0 as channel 1.
		assertEquals(app.getString(R.string.area) + ":" + Utils.getAreaName(app, 2),
				text(activity, R.id.area_text));
		assertEquals(app.getString(R.string.channel) + ":1", text(activity, R.id.chanel_text));

		List<AlarmRecord> records = AlarmDao.findAlarmRecords(app, "0810001");
		assertEquals(1, records.size());
		assertEquals("1052002", records.get(0).deviceId);
		assertEquals(1, records.get(0).alarmType);
		// Opening the screen leaves exactly one record and one refresh broadcast.
		assertEquals(1, broadcastCount("com.landalia.REFRESH_ALARM_RECORD"));
	}

	@Test
	public void typeWithoutAreaSupportHidesAreaAndChannel() {
		// Type 2 hides the area and channel row though isSupport is true, so the type decides as
		// well.
		AlarmActivity activity = open(1052002, 2, true, 2, 0);

		assertEquals(app.getString(R.string.allarm_type2), text(activity, R.id.alarm_type_text));
		assertEquals(View.GONE, activity.findViewById(R.id.layout_area_chanel).getVisibility());
	}

	@Test
	public void monitorCallsAContactWithItsStoredPassword() throws InterruptedException {
		Contact contact = new Contact();
		// A contact of the signed-in user with this device's id supplies the password, so monitor
		// calls without asking.
		contact.activeUser = "0810001";
		contact.contactId = "1052002";
		contact.contactPassword = "888888";
		AlarmDao.insertContact(app, contact);
		AlarmActivity activity = open(1052002, 1, false, 0, 0);

		activity.findViewById(R.id.monitor_btn).performClick();
		Intent call = awaitStarted(activity);

		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("1052002", call.getStringExtra("callId"));
		assertEquals("888888", call.getStringExtra("password"));
		assertEquals(1, call.getIntExtra("type", 0));
		// The password input stays hidden and the alarm screen closes once the call starts.
		assertEquals(View.GONE, activity.findViewById(R.id.alarm_input).getVisibility());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void monitorAsksOthersForAPasswordAndRefusesEmptyOrTooLong() throws InterruptedException {
		// No contact is stored for 3000123, so monitor shows the password input instead of
		// calling.
		AlarmActivity activity = open(3000123, 3, false, 0, 0);
		activity.findViewById(R.id.monitor_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.alarm_input).getVisibility());
		EditText password = (EditText) activity.findViewById(R.id.password);

		// A password of spaces counts as empty.
		password.setText("   ");
		activity.findViewById(R.id.alarm_go).performClick();
		assertEquals(app.getString(R.string.input_monitor_pwd), ShadowToast.getTextOfLatestToast());
		// Ten characters are refused and nine accepted, so nine is the longest password.
		password.setText("1234567890");
		activity.findViewById(R.id.alarm_go).performClick();
		assertEquals(app.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// Neither refused password started a call.
		assertNull(shadowOf(activity).getNextStartedActivity());

		password.setText("123456789");
		activity.findViewById(R.id.alarm_go).performClick();
		Intent call = awaitStarted(activity);
		assertEquals("3000123", call.getStringExtra("callId"));
		assertEquals("123456789", call.getStringExtra("password"));
	}

	@Test
	public void ignoreTellsTheIntervalAndCloses() {
		// The ignore toast quotes this stored interval between its start and end strings.
		AlarmSettings.setAlarmInterval(app, 5);
		AlarmActivity activity = open(1052002, 1, false, 0, 0);

		activity.findViewById(R.id.ignore_btn).performClick();

		assertEquals(app.getString(R.string.ignore_alarm_prompt_start) + " 5 "
				+ app.getString(R.string.ignore_alarm_prompt_end), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shieldAddsTheDeviceOnceAfterConfirmation() {
		AlarmActivity first = open(1052002, 1, false, 0, 0);
		first.findViewById(R.id.shield_btn).performClick();
		// Pressing shield only asks; nothing is stored before the dialog is confirmed.
		assertEquals(0, AlarmDao.findAlarmMasks(app, "0810001").size());
		confirmDialog();
		assertTrue(first.isFinishing());

		AlarmActivity second = open(1052002, 1, false, 0, 0);
		second.findViewById(R.id.shield_btn).performClick();
		confirmDialog();

		// Shielding the same device again stores no second mask and sends no second success
		// broadcast, yet still closes the screen.
		List<AlarmMask> masks = AlarmDao.findAlarmMasks(app, "0810001");
		assertEquals(1, masks.size());
		assertEquals("1052002", masks.get(0).deviceId);
		assertEquals(1, broadcastCount("com.landalia.ADD_ALARM_MASK_ID_SUCCESS"));
		assertTrue(second.isFinishing());
	}

	@Test
	public void deviceAlarmOpensTheScreenUnlessShieldedOrWithinTheInterval() {
		// Arguments follow open's extras: id, type, isSupport, group and item; item 2 is shown as
		// channel 3.
		P2PManager.getInstance().raiseAlarm(1052002, 1, true, 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		Intent alarm = shadowOf(app).getNextStartedActivity();
		// This controller is left out of opened and stopped here instead.
		ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, alarm).setup();
		assertEquals("1052002", text(controller.get(), R.id.alarm_id_text));
		assertEquals(app.getString(R.string.channel) + ":3", text(controller.get(), R.id.chanel_text));
		controller.get().findViewById(R.id.ignore_btn).performClick();
		controller.pause().stop();

		// Straight after the ignored alarm, the same alarm opens nothing.
		P2PManager.getInstance().raiseAlarm(1052002, 1, true, 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// Moving the last alarm time 11 minutes back takes the interval out of play, so the shield
		// added next is what stops 1052002, while the unshielded 1051001 still opens its screen.
		AlarmSettings.setLastAlarmTime(app, System.currentTimeMillis() - 11 * 60000L);
		AlarmMask mask = new AlarmMask();
		mask.activeUser = "0810001";
		mask.deviceId = "1052002";
		AlarmDao.insertAlarmMask(app, mask);
		P2PManager.getInstance().raiseAlarm(1052002, 1, true, 0, 2);
		P2PManager.getInstance().raiseAlarm(1051001, 2, false, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1051001, shadowOf(app).getNextStartedActivity().getIntExtra("alarm_id", 0));
		// Only that one screen was started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
