/*
 * Robolectric tests for the contact page, the dial pad and the shake page, each shown inside
 * HostActivity against a device table that is reset before every test. Contacts and call records
 * are seeded first, because the pages read them when they open. Each test then taps rows or menu
 * items and idles the main looper so that posted work runs. It reads what Robolectric recorded:
 * the next started activity's intent, or the latest toast, dialog or popup. The signed-in user id
 * is static state; setUp sets it and tearDown clears it, and every contact is stored under it.
 */
package com.landalia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.CallActivity;
import com.landalia.PlayBackListActivity;
import com.landalia.R;
import com.landalia.activity.AddContactActivity;
import com.landalia.activity.AddContactNextActivity;
import com.landalia.activity.MainControlActivity;
import com.landalia.activity.ModifyContactActivity;
import com.landalia.activity.TellDetailActivity;
import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.landalia.data.NearlyTell;
import com.landalia.global.AppConfig;
import com.landalia.global.ContactManager;
import com.p2p.core.DeviceTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's pages against the simulated devices: the contact list (refresh, menus by
 * type), the dial pad (search, records) and shake.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainPagesTest {
	/**
	 * The application context supplies the string resources and the shadow that records started
	 * activities and popup windows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The device table is reset so that a password saved by one test, as the shake test does,
		// cannot change what another test sees.
		DeviceTable.reset();
		// Contacts are stored under this user id. showDialPad switches it briefly to store a
		// contact the search must not find.
		AppConfig.currentUserId = "9000001";
	}

	@After
	public void tearDown() {
		// The id is a static field, so it is cleared here so that it does not leak into later test
		// classes run in the same process.
		AppConfig.currentUserId = "";
	}

	/**
	 * Ids starting with "0" are seeded with type 3 and all others with type 0. For example,
	 * "0123456" gets 3 and "1051001" gets 0. A refresh can replace the type afterwards.
	 */
	private static void add(final String id, final String name, final String password) {
		Contact contact = new Contact();
		contact.contactId = id;
		contact.contactName = name;
		contact.contactPassword = password;
		contact.contactType = id.startsWith("0") ? 3 : 0;
		ContactManager.addContact(contact);
	}

	/**
	 * The looper is idled first so that adapter updates have laid out the rows. getChildAt returns
	 * only laid-out children, so a position is a row index only while every row fits on the fixed
	 * w360dp-h800dp screen.
	 */
	private static View row(final View page, final int list, final int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) page.findViewById(list)).getChildAt(position);
	}

	private static String text(final View row, final int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * An intent's target is checked by its component's class name, so the intent must name an
	 * explicit activity.
	 */
	private static void assertPage(final Class<?> page, final Intent intent) {
		assertEquals(page.getName(), intent.getComponent().getClassName());
	}

	// ------------------------------------------------------------ contacts

	/** The contact page once its first refresh has ended. */
	private ContactFrag showRefreshed() throws Exception {
		// The first refresh ends asynchronously, and its success toast marks that end. Row states
		// and contact types are read only after the toast, or they would still show the seeded
		// values.
		final ContactFrag frag = HostActivity.show(new ContactFrag());
		final String done = app.getString(R.string.pull_to_refresh_refreshing_success_label);
		HostActivity.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		return frag;
	}

	private static View contactRow(final ContactFrag frag, final int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// The pull-to-refresh widget wraps a ListView, and getRefreshableView gives that list,
		// whose children are the contact rows.
		return frag.refreshList.getRefreshableView().getChildAt(position);
	}

	/** Taps the contact's row; returns the items of the menu that opens. */
	private LinearLayout menu(final ContactFrag frag, final int position) {
		contactRow(frag, position).performClick();
		// The popup's content is a LinearLayout of menu items, so a child index is the menu item's
		// index.
		return (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView();
	}

	private Intent pick(final ContactFrag frag, final int position, final int item) {
		menu(frag, position).getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The looper is idled first so that the click's posted work can start an activity. The
		// result is null when nothing started, which the password test relies on.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void refreshShowsEachContactsOnlineStateAndType() throws Exception {
		// Both contacts are seeded with type 0 and the same password. The refresh then fills in
		// each one's online state and type.
		add("1051001", "Garage", "123456");
		add("1054004", "Shed", "123456");
		ContactFrag frag = showRefreshed();

		// The refresh replaces the seeded type 0 with 7 for this device, and the row then labels
		// it as a camera.
		assertEquals(7, ContactManager.findContactById("1051001").contactType);
		View garage = contactRow(frag, 0);
		assertEquals("Garage", text(garage, R.id.name));
		assertEquals(app.getString(R.string.contacts_online), text(garage, R.id.contact_state));
		assertEquals(app.getString(R.string.contacts_type_camera), text(garage, R.id.contact_type));
		// The second contact added, 1054004, is listed in row 1 and shown offline.
		assertEquals(app.getString(R.string.contacts_offline), text(contactRow(frag, 1), R.id.contact_state));
	}

	@Test
	public void eachTypeGetsItsOwnMenu() throws Exception {
		// Five contacts, each of which gets a different menu. The test reads row n as the nth
		// contact added.
		add("1051001", "Camera", "123456");
		add("1052002", "Panel", "888888");
		add("1053003", "Talker", "123456");
		add("0123456", "Phone", "");
		add("1099999", "Unknown", "1");
		ContactFrag frag = showRefreshed();

		// The camera's menu has four items. The first starts CallActivity with the callId extra
		// and type 1, and the second starts PlayBackListActivity.
		assertEquals(4, menu(frag, 0).getChildCount());
		Intent monitor = pick(frag, 0, 0);
		assertPage(CallActivity.class, monitor);
		assertEquals("1051001", monitor.getStringExtra("callId"));
		assertEquals(1, monitor.getIntExtra("type", -1));
		assertPage(PlayBackListActivity.class, pick(frag, 0, 1));
		// The panel's menu has three items, and the third opens ModifyContactActivity.
		assertEquals(3, menu(frag, 1).getChildCount());
		assertPage(ModifyContactActivity.class, pick(frag, 1, 2));
		// The third contact's menu has five items, and its second item starts with type 0.
		assertEquals(5, menu(frag, 2).getChildCount());
		assertEquals(0, pick(frag, 2, 1).getIntExtra("type", -1));
		// The contact whose id starts with "0" (seeded type 3) gets three items. Item 0 passes
		// type 0, and item 1 passes the id as the contactId extra.
		assertEquals(3, menu(frag, 3).getChildCount());
		assertEquals(0, pick(frag, 3, 0).getIntExtra("type", -1));
		assertEquals("0123456", pick(frag, 3, 1).getStringExtra("contactId"));
		// An unrecognised contact gets a single item, which opens ModifyContactActivity.
		assertEquals(1, menu(frag, 4).getChildCount());
		assertPage(ModifyContactActivity.class, pick(frag, 4, 0));
	}

	@Test
	public void settingsOpenOnlyAfterTheDeviceAcceptsThePassword() throws Exception {
		add("1052002", "Panel", "888888");
		add("1053003", "Talker", "999999");
		ContactFrag frag = showRefreshed();

		Intent control = pick(frag, 0, 1);
		// The panel's second item starts MainControlActivity only after the simulated device
		// answers. The whole Contact is passed as a serializable extra.
		assertPage(MainControlActivity.class, control);
		assertEquals("1052002", ((Contact) control.getSerializableExtra("contact")).contactId);
		// The fourth item of the other contact's menu starts nothing and shows the password-error
		// toast instead.
		assertNull(pick(frag, 1, 3));
		assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		// A wait cancelled before the answer opens nothing.
		menu(frag, 0).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().cancel();
		// Idling after the cancel lets the device's answer arrive. The next-started check then
		// proves that the cancelled wait did not start the activity late.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// ------------------------------------------------------------ dial pad

	private static KeyboardFrag showDialPad() {
		// The contact added under another user has an id containing "1059". The search for "1059"
		// later shows nothing, which proves that only the signed-in user's contacts are searched.
		AppConfig.currentUserId = "9000002";
		add("1059999", "Other user's", "");
		AppConfig.currentUserId = "9000001";
		add("1051001", "Garage", "");
		add("1052002", "Hall", "");
		add("1053003", "Door", "");
		add("2105004", "Attic", "");
		return HostActivity.show(new KeyboardFrag());
	}

	private static List<String> shown(final KeyboardFrag frag) {
		List<String> ids = new ArrayList<String>();
		// Ids are read from the adapter in display order rather than from row views, so no layout
		// pass is needed.
		for (int i = 0; i < frag.resultAdapter.getCount(); i++) {
			ids.add(((Contact) frag.resultAdapter.getItem(i)).contactId);
		}
		return ids;
	}

	/** Waits for the search to show these contacts. */
	private static void assertShown(final KeyboardFrag frag, final String... ids) throws Exception {
		// The wait ends when the adapter holds exactly these ids in this order. With no ids given,
		// it waits for an empty list.
		HostActivity.idleUntil(() -> shown(frag).equals(Arrays.asList(ids)));
	}

	@Test
	public void typedDigitsFindContactsAndPickingOneFillsItsNumber() throws Exception {
		KeyboardFrag frag = showDialPad();
		// Pressing the key tagged "2" types "2". In "2105004" the digit stands at index 0, and in
		// "1052002" it stands at index 3, which sets the order below.
		frag.getView().findViewWithTag("2").performClick();
		// The digits nearer the id's start come first.
		assertShown(frag, "2105004", "1052002");
		assertEquals(View.VISIBLE, frag.resultLayout.getVisibility());
		((ListView) frag.getView().findViewById(R.id.keyboard_results)).performItemClick(null, 1, 1);
		// Picking result 1 fills in that contact's full id. The search for the full id then
		// narrows the list to that contact alone.
		assertEquals("1052002", frag.inputText.getText().toString());
		assertShown(frag, "1052002");

		// The handle drags the results taller by the finger's travel.
		int height = frag.resultLayout.getLayoutParams().height;
		// The finger goes down at y 10 and moves to 40 and then 50. The total travel, 50 - 10 =
		// 40, is added to the results' height.
		View handle = frag.getView().findViewById(R.id.keyboard_resize_handle);
		long t = SystemClock.uptimeMillis();
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 10, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 40, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 50, 0));
		assertEquals(height + 40, frag.resultLayout.getLayoutParams().height);

		frag.inputText.setText("2");
		assertShown(frag, "2105004", "1052002");
		// Delete removes the only digit. An empty input hides the results and empties the list.
		frag.getView().findViewById(R.id.keyboard_delete).performClick();
		assertEquals(View.GONE, frag.resultLayout.getVisibility());
		assertShown(frag);
	}

	/** One search at a time: each text is set once its previous search has shown. */
	@Test
	public void searchMatchesDigitsAnywhereInTheUsersOwnContactsUpToSixteenDigits() throws Exception {
		KeyboardFrag frag = showDialPad();
		// "52" occurs only in 1052002. "1059" occurs only in the other user's contact, so nothing
		// is shown.
		frag.inputText.setText("52");
		assertShown(frag, "1052002");
		frag.inputText.setText("1059");
		assertShown(frag);
		frag.inputText.setText("05");
		// "05" stands at index 1 in Door 1053003, Garage 1051001 and Hall 1052002, which tie and
		// so follow name order. It stands at index 2 in 2105004, which comes last.
		assertShown(frag, "1053003", "1051001", "1052002", "2105004");
		frag.inputText.setText("1052002");
		assertShown(frag, "1052002");
		// Seventeen digits start no search: the matches stay.
		frag.inputText.setText("10520020000000000");
		// The real-time sleep and the idle give any search started by this text time to show
		// before the list is read.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1052002"), shown(frag));
	}

	/** While the next search runs, a tap still picks the contact the list shows. */
	@Test
	public void aTapDuringTheNextSearchPicksTheShownContact() throws Exception {
		KeyboardFrag frag = showDialPad();
		frag.inputText.setText("52");
		assertShown(frag, "1052002");
		frag.inputText.setText("05");
		// The sleep lets the "05" search run, but without idling the main looper its results are
		// not shown yet. Row 0 is therefore still 1052002, not the 1053003 that "05" would list
		// first.
		Thread.sleep(300);
		((ListView) frag.getView().findViewById(R.id.keyboard_results)).performItemClick(null, 0, 0);
		assertEquals("1052002", frag.inputText.getText().toString());
	}

	/**
	 * Each call stores one call record for the signed-in user, with its time kept as a decimal
	 * string.
	 */
	private void tell(final String deviceId, final long time) {
		NearlyTell tell = new NearlyTell();
		tell.activeUser = "9000001";
		tell.deviceId = deviceId;
		tell.tellTime = String.valueOf(time);
		AlarmDao.insertNearlyTell(app, tell);
	}

	@Test
	public void callRecordsShowNewestPerDeviceOpenOnTapAndDeleteAfterConfirming() {
		// Device 1051001 gets records at 1000 and 3000, and 7770001 gets one at 2000. The list
		// shows one row per device, giving two rows.
		tell("1051001", 1000L);
		tell("7770001", 2000L);
		tell("1051001", 3000L);
		KeyboardFrag frag = showDialPad();
		View page = frag.getView();
		assertEquals(2, frag.tellAdapter.getCount());
		assertEquals("Garage", text(row(page, R.id.keyboard_records, 0), R.id.name));
		// 7770001 matches no contact, so its row shows the raw device id instead of a name.
		assertEquals("7770001", text(row(page, R.id.keyboard_records, 1), R.id.name));

		row(page, R.id.keyboard_records, 0).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertPage(TellDetailActivity.class, detail);
		// The detail page receives the device's newest record, so its time is 3000, not 1000.
		assertEquals("3000", ((NearlyTell) detail.getSerializableExtra("nearlyTell")).tellTime);

		// A long click returns true once handled and opens a confirm dialog. Its first button
		// deletes that device's records, and the list drops to one row.
		assertTrue(row(page, R.id.keyboard_records, 1).performLongClick());
		ShadowDialog.getLatestDialog().findViewById(R.id.button1_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AlarmDao.findTellsByDevice(app, "9000001", "7770001").isEmpty());
		assertEquals(1, frag.tellAdapter.getCount());
	}

	// ------------------------------------------------------------ shake

	@Test
	public void shakeListsTheNetworksDevicesAndOneWithoutPasswordGetsItsFirst() throws Exception {
		// The accelerometer is added to the shadow sensor manager before the page is shown, so the
		// page finds it when it registers.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		final ShakeFrag frag = HostActivity.show(new ShakeFrag());
		View page = frag.getView();
		// Sideways 0, then 30 m/s² a tenth of a second later: a shake.
		for (int i = 0; i < 2; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { i * 30, 0, 9.8f }).setTimestamp((1000 + i * 100) * 1000000L).build());
		}
		// The wait ends once both network devices are listed and the shake has finished.
		HostActivity.idleUntil(() -> frag.deviceAdapter.getCount() == 2 && !frag.isShaking);
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Row 0 is the device without a password, and row 1 is the one that has one.
		assertEquals(app.getString(R.string.contacts_device_need_pwd), text(row(page, R.id.list_ipc, 0), R.id.device_mark));
		assertEquals(app.getString(R.string.contacts_device_has_pwd), text(row(page, R.id.list_ipc, 1), R.id.device_mark));

		row(page, R.id.list_ipc, 1).performClick();
		Intent add = shadowOf(app).getNextStartedActivity();
		assertPage(AddContactActivity.class, add);
		// A device that already has a password opens AddContactActivity directly, carrying the
		// device as a Contact.
		assertEquals("1056006", ((Contact) add.getSerializableExtra("contact")).contactId);

		row(page, R.id.list_ipc, 0).performClick();
		// The device without a password opens AddContactNextActivity. That activity is built from
		// the recorded intent, given a name and password, and saved.
		AddContactNextActivity next = Robolectric.buildActivity(AddContactNextActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) next.findViewById(R.id.contactName)).setText("Porch");
		((EditText) next.findViewById(R.id.contactPwd)).setText("246810");
		next.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Saving gives the device the typed password and adds a contact with the typed name. The
		// shake list's row 0 then shows that the device has a password.
		assertEquals("246810", DeviceTable.find("1055005").password);
		assertEquals("Porch", ContactManager.findContactById("1055005").contactName);
		assertEquals(app.getString(R.string.contacts_device_has_pwd), text(row(page, R.id.list_ipc, 0), R.id.device_mark));
	}
}
