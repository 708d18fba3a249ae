/*
 * Robolectric tests for TellDetailActivity, the page showing the call records of one device. Each
 * test stores NearlyTell rows with AlarmDao and opens the page with one of them as the
 * "nearlyTell" extra. The tests then check three things: the list, its refresh on broadcast, and
 * the call button. With no contact for the device, the call button opens a password panel whose
 * input is checked before CallActivity starts. With a known contact, the button calls at once with
 * the contact's password. AppConfig.currentUserId is set before each test.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.CallActivity;
import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.landalia.data.NearlyTell;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.landalia.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The call records of user 01000001 with the seeded camera 1051001.
 */
@RunWith(RobolectricTestRunner.class)
public class TellDetailActivityTest {
	/**
	 * The signed-in user; calls stored for "01000002" check that other users' records are kept out
	 * of the list.
	 */
	private static final String USER = "01000001";
	private static final String CAMERA = "1051001";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		AppConfig.currentUserId = USER;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NearlyTell store(final String user, final String deviceId, final long time) {
		NearlyTell tell = new NearlyTell();
		tell.activeUser = user;
		tell.deviceId = deviceId;
		// The time is stored as a string of milliseconds, the same form that Utils.formatTime is
		// given in the assertions.
		tell.tellTime = String.valueOf(time);
		AlarmDao.insertNearlyTell(app, tell);
		// The stored row is returned so that a test can open the page on it.
		return tell;
	}

	private TellDetailActivity open(final NearlyTell tell) {
		TellDetailActivity activity = Robolectric.buildActivity(TellDetailActivity.class,
				new Intent(app, TellDetailActivity.class).putExtra("nearlyTell", tell)).setup().get();
		idle();
		return activity;
	}

	private static String firstDate(final TellDetailActivity activity) {
		// Builds the row at position 0 from the adapter with a null convertView, so the row is
		// read even when the ListView has not laid out its children.
		View row = activity.tellAdapter.getView(0, null, (ListView) activity.findViewById(R.id.tell_list));
		return ((TextView) row.findViewById(R.id.tellDate)).getText().toString();
	}

	private static String title(final TellDetailActivity activity) {
		return ((TextView) activity.findViewById(R.id.tell_contact_name)).getText().toString();
	}

	/** Types the password into the open panel and confirms it. */
	private static void confirmPassword(final TellDetailActivity activity, final String password) {
		((EditText) activity.dialogLayout.findViewById(R.id.input1)).setText(password);
		activity.dialogLayout.findViewById(R.id.button1_text).performClick();
	}

	@Test
	public void listsThisDevicesCallsNewestFirstAndRefreshes() {
		NearlyTell tell = store(USER, CAMERA, 1000L);
		store(USER, CAMERA, 3000L);
		// A call to another device by the same user is left out of the list.
		store(USER, "1052002", 5000L);
		// A call to the same device by another user is left out too.
		store("01000002", CAMERA, 6000L);
		TellDetailActivity activity = open(tell);
		// Only the calls at 1000 and 3000 match USER and CAMERA, so the count is 2 and the newest,
		// 3000, comes first.
		assertEquals(2, activity.tellAdapter.getCount());
		assertEquals(Utils.formatTime(app, "3000"), firstDate(activity));

		store(USER, CAMERA, 4000L);
		// After the broadcast the list is read again: the call at 4000 is added and becomes the
		// first row. The rows at 5000 and 6000 stay out even though they are newer.
		app.sendBroadcast(new Intent("com.landalia.ACTION_REFRESH_NEARLY_TELL"));
		idle();
		assertEquals(3, activity.tellAdapter.getCount());
		assertEquals(Utils.formatTime(app, "4000"), firstDate(activity));
	}

	@Test
	public void callingAnUnknownDeviceAsksForItsPasswordAndOpensTheCall() {
		TellDetailActivity activity = open(store(USER, CAMERA, 1000L));
		// With no contact saved for the device, the title shows the device id.
		assertEquals(CAMERA, title(activity));
		activity.findViewById(R.id.tell_call_btn).performClick();
		assertEquals(View.VISIBLE, activity.dialogLayout.getVisibility());

		confirmPassword(activity, "123456");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(CAMERA, call.getStringExtra("callId"));
		assertEquals("123456", call.getStringExtra("password"));
		assertTrue(call.getBooleanExtra("isOutCall", false));
		// The call intent carries the device id, the typed password, the outgoing flag and type 1.
		assertEquals(1, call.getIntExtra("type", -1));
	}

	@Test
	public void blankOrTooLongPasswordIsRefused() {
		TellDetailActivity activity = open(store(USER, CAMERA, 1000L));
		activity.findViewById(R.id.tell_call_btn).performClick();

		// A password of spaces only counts as empty and shows the input prompt.
		confirmPassword(activity, "  ");
		assertEquals(app.getString(R.string.input_monitor_pwd), ShadowToast.getTextOfLatestToast());
		// Ten digits is refused for its length.
		confirmPassword(activity, "1234567890");
		assertEquals(app.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After both refusals no activity was started and the panel is still showing, so the user
		// can try again.
		assertTrue(activity.passwordDialog.isShown());
	}

	@Test
	public void contactAddedMeanwhileIsShownAndCalledWithItsPassword() {
		TellDetailActivity activity = open(store(USER, CAMERA, 1000L));
		Contact contact = new Contact();
		contact.contactId = CAMERA;
		contact.contactName = "Garage";
		contact.contactPassword = "123456";
		// The contact is added after the page opened; the ADD_CONTACT_SUCCESS broadcast makes the
		// page read it again.
		ContactManager.addContact(contact);
		app.sendBroadcast(new Intent("com.landalia.ADD_CONTACT_SUCCESS"));
		idle();
		assertEquals("Garage", title(activity));

		activity.findViewById(R.id.tell_call_btn).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("123456", call.getStringExtra("password"));
		// With the contact's saved password the call starts at once, and the password panel is
		// never shown.
		assertEquals(View.GONE, activity.dialogLayout.getVisibility());
	}
}
