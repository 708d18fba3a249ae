/*
 * Opens the alarm email screen and the alarm id screen with a hand-built panel contact and the
 * panel's current ids, types one value and saves. Each test then checks the device table, the
 * toast, the broadcasts and whether the screen closed. A wrong contact password, or input the
 * screen rejects, must leave the device's values as seeded.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.landalia.R;
import com.landalia.data.Contact;
import com.p2p.core.DeviceTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's alarm email and bound alarm ids, set from their screens against the seeded alarm
 * panel 1052002 (password 888888, ids 01000001 and 01000002, at most 3).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmSettingsTest {
	private static final String PANEL = "1052002";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Reseeds the table, so every test starts from the panel's original email and its two ids.
		DeviceTable.reset();
	}

	/**
	 * Only the password varies, so the same helper covers both the right panel password and a
	 * wrong one.
	 */
	private static Contact panel(final String password) {
		Contact contact = new Contact();
		contact.contactId = PANEL;
		contact.contactPassword = password;
		contact.contactType = 5;
		return contact;
	}

	/**
	 * The ids are read from the table at call time and passed as a String array under data.
	 */
	private <T extends Activity> T open(final Class<T> type, final Contact contact) {
		Intent intent = new Intent(app, type).putExtra("contact", contact)
				.putExtra("data", DeviceTable.find(PANEL).alarmIds.toArray(new String[0]));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void enterAndSave(final Activity activity, final int field, final String text) {
		((EditText) activity.findViewById(field)).setText(text);
		activity.findViewById(R.id.save).performClick();
		// Idle so posted toasts, broadcasts and finish calls have run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Actions of every broadcast sent so far in this test, in order.
	 */
	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	@Test
	public void validEmailIsSavedOnTheDevice() {
		ModifyBoundEmailActivity activity = open(ModifyBoundEmailActivity.class, panel("888888"));
		enterAndSave(activity, R.id.email, "alarms@example.org");

		assertEquals("alarms@example.org", DeviceTable.find(PANEL).alarmEmail);
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPasswordClosesTheScreenAndShortEmailIsNotSent() {
		ModifyBoundEmailActivity activity = open(ModifyBoundEmailActivity.class, panel("111111"));
		enterAndSave(activity, R.id.email, "alarms@example.org");
		assertTrue(activity.isFinishing());
		assertTrue(broadcasts().contains("com.landalia.CONTROL_SETTING_PWD_ERROR"));
		// The device keeps its seeded email.
		assertEquals("panel@example.com", DeviceTable.find(PANEL).alarmEmail);

		// The broadcast count taken before the short email, so the check below shows that nothing
		// more was sent.
		int sent = broadcasts().size();
		activity = open(ModifyBoundEmailActivity.class, panel("888888"));
		// a@b is refused with email_too_long, and the screen stays open.
		enterAndSave(activity, R.id.email, "a@b");
		assertEquals(app.getString(R.string.email_too_long), ShadowToast.getTextOfLatestToast());
		assertEquals(sent, broadcasts().size());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void idStartingWithZeroIsBoundAfterTheExistingOnes() {
		ModifyAlarmIdActivity activity = open(ModifyAlarmIdActivity.class, panel("888888"));
		enterAndSave(activity, R.id.alarmId, "01000007");

		// The new id is appended after the two existing ones.
		assertEquals("[01000001, 01000002, 01000007]", DeviceTable.find(PANEL).alarmIds.toString());
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void idNotStartingWithZeroIsRefused() {
		ModifyAlarmIdActivity activity = open(ModifyAlarmIdActivity.class, panel("888888"));
		enterAndSave(activity, R.id.alarmId, "1000007");

		assertEquals(app.getString(R.string.alarm_id_must_first_with_zero),
				ShadowToast.getTextOfLatestToast());
		// Nothing is broadcast, because the id is refused before any request goes out.
		assertTrue(broadcasts().isEmpty());
		assertEquals("[01000001, 01000002]", DeviceTable.find(PANEL).alarmIds.toString());
		assertFalse(activity.isFinishing());
	}
}
