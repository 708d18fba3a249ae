/*
 * Robolectric tests for the settings pages opened from MainControlActivity against simulated
 * devices held in DeviceTable. DeviceTable is reset before each test. openPage opens the settings
 * for a device by a Contact extra, clicks an entry and returns the fragment placed in the control
 * container. It destroys the screen opened before, so one test can visit two devices. The tests
 * change device state straight in DeviceTable to act out changes the page did not make. Some
 * commands finish on other threads, so waitFor runs the main looper until a condition holds.
 */
package com.landalia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.activity.MainControlActivity;
import com.landalia.activity.ModifyAlarmIdActivity;
import com.landalia.activity.ModifyBoundEmailActivity;
import com.landalia.data.Contact;
import com.p2p.core.DeviceTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The pages of the settings screen, each opened from its entry on a seeded simulated device:
 * camera 1051001 (123456), alarm panel 1052002 (888888) and camera 1053003 (123456).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsPagesTest {
	/**
	 * The three seeded devices used here, with the passwords given in the class comment.
	 */
	private static final String CAMERA = "1051001";
	private static final String PANEL = "1052002";
	private static final String TALKER = "1053003";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept between calls to openPage so that a second page can destroy the first screen.
	 */
	private ActivityController<MainControlActivity> controller;
	private MainControlActivity activity;

	@Before
	public void setUp() {
		DeviceTable.reset();
	}

	/**
	 * Opens the settings of a device and then the entry's page; a screen opened before is closed
	 * first, as leaving it would.
	 */
	private <T> T openPage(final String id, final String password, final int entry) {
		Contact contact = new Contact();
		contact.contactId = id;
		contact.contactPassword = password;
		contact.contactName = id;
		Intent intent = new Intent(app, MainControlActivity.class).putExtra("contact", contact);
		if (controller != null) {
			// The earlier screen goes through pause, stop and destroy, as it would when left.
			controller.pause().stop().destroy();
		}
		controller = Robolectric.buildActivity(MainControlActivity.class, intent).setup();
		activity = controller.get();
		activity.findViewById(entry).performClick();
		idle();
		@SuppressWarnings("unchecked")
		T page = (T) activity.getSupportFragmentManager().findFragmentById(R.id.control_fragment);
		return page;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work on a CommandThread or an animation thread, running the main looper. */
	private static void waitFor(final BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times, 10 ms apart, so about ten seconds, running the main looper each
		// time so that posted results can arrive. The assertion fails the test if the condition
		// never holds.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Confirms the dialog shown last (MessageDialog's first button). */
	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1_text).performClick();
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String text(final int id) {
		return app.getString(id);
	}

	private static String deviceClock(final DeviceTable.Device device) {
		// The device's clock is the test machine's current time plus the device's timeOffset, read
		// to the minute.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
				.format(new Date(System.currentTimeMillis() + device.timeOffset));
	}

	@Test
	public void timePageShowsTheDeviceTimeAndSetsTheWheelsTime() throws Exception {
		DeviceTable.Device camera = DeviceTable.find(CAMERA);
		// Half a minute into 10:15, so the device's minute holds while the page asks.
		camera.timeOffset = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.parse("2024-02-29 10:15:30").getTime() - System.currentTimeMillis();
		// The offset puts the device's clock at 10:15:30 when it is set, which leaves about thirty
		// seconds before the minute the page reads changes.
		TimeControlFrag frag = openPage(CAMERA, "123456", R.id.control_time);

		assertEquals("2024-02-29 10:15", frag.timeText.getText().toString());
		// The year wheel counts from 2010, so 2024 is item 14. The month wheel counts from January
		// at 0, so February is item 1, and day 29 is item 28.
		assertEquals(14, frag.yearWheel.getCurrentItem());
		assertEquals(1, frag.monthWheel.getCurrentItem());
		assertEquals(28, frag.dayWheel.getCurrentItem());
		assertEquals(10, frag.hourWheel.getCurrentItem());
		assertTrue(frag.settingTimeLayout.isEnabled());

		frag.monthWheel.setCurrentItem(2);
		frag.minuteWheel.setCurrentItem(40);
		frag.settingTimeLayout.performClick();
		// The entry is disabled while the command is in flight and enabled again when it has been
		// answered; waitFor below relies on this.
		assertFalse(frag.settingTimeLayout.isEnabled());
		waitFor(() -> frag.settingTimeLayout.isEnabled());

		// Month item 2 is March and minute item 40 is 40, so the device now reads 2024-03-29
		// 10:40. The page shows the same time.
		assertEquals("2024-03-29 10:40", deviceClock(camera));
		assertEquals("2024-03-29 10:40", frag.timeText.getText().toString());
		assertEquals(text(R.string.modify_success), toast());
	}

	/** The number of days the day wheel offers: a cyclic wheel wraps item -1 to the last one. */
	private static int days(final TimeControlFrag frag, final int year, final int month) {
		// Item indexes follow the same rules as above: the year minus 2010, and the month minus 1.
		frag.yearWheel.setCurrentItem(year - 2010);
		frag.monthWheel.setCurrentItem(month - 1);
		// On a cyclic wheel, item -1 wraps to the last day, so its index plus one is the number of
		// days. For example, February 2024 has last index 28, which gives 29.
		frag.dayWheel.setCurrentItem(-1);
		return frag.dayWheel.getCurrentItem() + 1;
	}

	@Test
	public void dayWheelFollowsMonthLengthsAndLeapYears() {
		TimeControlFrag frag = openPage(CAMERA, "123456", R.id.control_time);
		assertEquals(31, days(frag, 2023, 1));
		assertEquals(30, days(frag, 2023, 4));
		assertEquals(28, days(frag, 2023, 2));
		assertEquals(29, days(frag, 2024, 2));
		assertEquals(31, days(frag, 2024, 12));

		// Day 31 of December does not exist in November: the wheel goes back to day 1.
		frag.monthWheel.setCurrentItem(10);
		assertEquals(0, frag.dayWheel.getCurrentItem());
		// Day 29 of a leap February does not exist a year later.
		days(frag, 2024, 2);
		// February 2025 has 28 days, so day item 28 (the 29th) cannot be kept and the wheel goes
		// back to item 0.
		frag.yearWheel.setCurrentItem(2025 - 2010);
		assertEquals(0, frag.dayWheel.getCurrentItem());
	}

	@Test
	public void alarmPageShowsTheSettingsOpensTheirScreensAndRemovesAnIdAfterConfirmation() {
		AlarmControlFrag frag = openPage(PANEL, "888888", R.id.control_alarm);
		// The page fills in the panel's bound email, keeps the buzzer durations hidden while the
		// buzzer is off, and shows one add-bar item for each of the panel's two alarm ids.
		assertEquals("panel@example.com", frag.emailText.getText().toString());
		assertEquals(View.GONE, frag.buzzerTimeLayout.getVisibility());
		assertEquals(2, frag.addBar.getItemCount());
		assertTrue(frag.addAlarmLayout.isEnabled() && frag.motionLayout.isEnabled() && frag.buzzerLayout.isEnabled());

		frag.emailLayout.performClick();
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModifyBoundEmailActivity.class.getName(), email.getComponent().getClassName());
		frag.addAlarmLayout.performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModifyAlarmIdActivity.class.getName(), add.getComponent().getClassName());
		// The alarm-id screen is given the current ids in the "data" extra.
		assertEquals("[01000001, 01000002]", Arrays.toString(add.getStringArrayExtra("data")));

		frag.addBar.getChildAt(1).performClick();
		idle();
		// Clicking an id only asks for confirmation; the device keeps both ids until the dialog is
		// confirmed.
		assertEquals("[01000001, 01000002]", DeviceTable.find(PANEL).alarmIds.toString());
		confirmDialog();
		assertEquals("[01000001]", DeviceTable.find(PANEL).alarmIds.toString());
		assertEquals(1, frag.addBar.getItemCount());
		assertEquals(text(R.string.modify_success), toast());
	}

	@Test
	public void buzzerAndMotionToggleAndTheDurationRadiosSetTheBuzzer() {
		AlarmControlFrag frag = openPage(PANEL, "888888", R.id.control_alarm);
		DeviceTable.Device panel = DeviceTable.find(PANEL);

		frag.buzzerLayout.performClick();
		idle();
		// Turning the buzzer on sets it to 1 and selects the first duration radio.
		assertEquals(1, panel.buzzer);
		assertEquals(View.VISIBLE, frag.buzzerTimeLayout.getVisibility());
		assertTrue(frag.radioOne.isChecked());
		frag.radioThree.performClick();
		idle();
		// The third radio sets the buzzer value to 3.
		assertEquals(3, panel.buzzer);
		frag.buzzerLayout.performClick();
		idle();
		assertEquals(0, panel.buzzer);
		assertEquals(View.GONE, frag.buzzerTimeLayout.getVisibility());

		frag.motionLayout.performClick();
		idle();
		assertEquals(1, panel.motion);
		assertEquals(1, frag.motionState);
		frag.motionLayout.performClick();
		idle();
		assertEquals(0, panel.motion);
		assertTrue(frag.motionLayout.isEnabled());

		// The password changed behind the page: the buzzer's answer closes the settings.
		panel.password = "111111";
		frag.buzzerLayout.performClick();
		idle();
		assertEquals(0, panel.buzzer);
		assertEquals(text(R.string.password_error), toast());
		// The refused buzzer command leaves the device unchanged, shows the password error and
		// finishes the settings screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoPageSendsTheFormatAndTheVolume() throws Exception {
		VideoControlFrag frag = openPage(TALKER, "123456", R.id.control_video);
		DeviceTable.Device talker = DeviceTable.find(TALKER);
		assertTrue(frag.radioOne.isChecked());
		assertEquals(5, frag.volumeSeek.getProgress());
		assertTrue(frag.volumeSeek.isEnabled());

		frag.radioTwo.performClick();
		// Each radio is disabled until the device answers, so waitFor uses its enabled state as
		// the sign that the answer has come.
		assertFalse(frag.radioOne.isEnabled());
		waitFor(() -> frag.radioOne.isEnabled());
		// The second radio sends format 0 and the first sends format 1. Neither changes the
		// volume, which stays at 5.
		assertEquals(0, talker.videoFormat);
		assertEquals(5, talker.volume);
		frag.radioOne.performClick();
		waitFor(() -> frag.radioOne.isEnabled());
		assertEquals(1, talker.videoFormat);
		assertEquals(5, talker.volume);

		frag.volumeSeek.setProgress(8);
		// The volume is sent only when tracking stops, so the test calls the listener's
		// onStopTrackingTouch after setting the progress.
		shadowOf(frag.volumeSeek).getOnSeekBarChangeListener().onStopTrackingTouch(frag.volumeSeek);
		assertFalse(frag.volumeSeek.isEnabled());
		waitFor(() -> frag.volumeSeek.isEnabled());
		assertEquals(8, talker.volume);
		assertEquals(text(R.string.modify_success), toast());
	}

	@Test
	public void defenceAreaExpandsAndItsCellsLearnAndClearAfterConfirmation() throws Exception {
		DefenceAreaControlFrag frag = openPage(PANEL, "888888", R.id.control_defence_area);
		DeviceTable.Device panel = DeviceTable.find(PANEL);
		assertEquals(View.GONE, frag.progressBar1.getVisibility());

		// The expanded height of a content area comes from a dimension resource; the expand
		// animation is done once the height reaches it.
		int height = (int) app.getResources().getDimension(R.dimen.defen_area_expand_view_height);
		frag.areaLayout1.performClick();
		waitFor(() -> frag.getContentLayout(0).getLayoutParams().height >= height);

		// In the defence table, 0 marks a learnt cell and 1 a cleared one; area 1 cell 3 is entry
		// [0][2].
		frag.cellOne3.performClick();
		confirmDialog();
		assertEquals(0, panel.defence[0][2]);
		assertEquals(text(R.string.learning_success), toast());

		frag.cellOne1.performClick();
		confirmDialog();
		// Cell 1 of area 1 is offered a clear, and confirming it leaves 1 in the table.
		assertEquals(1, panel.defence[0][0]);
		assertEquals(text(R.string.clear_success), toast());
		// The area's click listener is an ExpandClickListener again only after the earlier
		// animation has settled, so the test waits before clicking to collapse.
		waitFor(() -> shadowOf(frag.areaLayout1).getOnClickListener() instanceof ExpandClickListener);
		frag.areaLayout1.performClick();
		waitFor(() -> frag.getContentLayout(0).getLayoutParams().height == 0);
	}

	@Test
	public void defenceAreaResultsAlreadyLearntAlreadyClearAndUnsupported() {
		DefenceAreaControlFrag frag = openPage(PANEL, "888888", R.id.control_defence_area);
		DeviceTable.Device panel = DeviceTable.find(PANEL);
		// The device changed behind the page: cell 4 of area 1 learnt, cell 5 of area 3 cleared.
		panel.defence[0][3] = 0;
		panel.defence[2][4] = 1;

		frag.cellOne4.performClick();
		confirmDialog();
		// Learning a cell the device already holds is reported with the remote-control number and
		// channel text instead of a success toast.
		assertEquals("Remote control:4 " + text(R.string.channel) + " " + text(R.string.has_been_learning), toast());

		frag.cellThree5.performClick();
		confirmDialog();
		assertEquals(text(R.string.clear_success), toast());
		// After the clear, the same cell offers learning, which shows the page took in the cleared
		// state.
		frag.cellThree5.performClick();
		assertEquals(text(R.string.learing_code),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());

		// The second openPage destroys the panel's screen before the camera's opens.
		DefenceAreaControlFrag cameraFrag = openPage(CAMERA, "123456", R.id.control_defence_area);
		cameraFrag.cellOne1.performClick();
		confirmDialog();
		assertEquals(text(R.string.device_unsupport_defence_area), toast());
		// A device without defence areas shows the unsupported toast, and the main settings layout
		// is visible again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.control_main).getVisibility());
		assertEquals(1, DeviceTable.find(CAMERA).defence[0][0]);
	}

	@Test
	public void networkPageListsTheWifiAndJoinsAnotherAfterTheWarning() {
		NetControlFrag frag = openPage(CAMERA, "123456", R.id.control_net);
		DeviceTable.Device camera = DeviceTable.find(CAMERA);
		ListView list = frag.wifiList;
		// The camera reports three networks, and the first one, HomeNet, is marked as in use.
		assertEquals(3, list.getAdapter().getCount());
		View home = list.getAdapter().getView(0, null, list);
		assertEquals("HomeNet", ((TextView) home.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.choose_img).getVisibility());

		// Office is encrypted: a wrong wifi password leaves the device where it was.
		list.getAdapter().getView(1, null, list).performClick();
		// Choosing another network first shows a warning dialog, which is confirmed here.
		confirmDialog();
		((EditText) frag.inputMask.findViewById(R.id.input1)).setText("office00");
		frag.inputMask.findViewById(R.id.button1_text).performClick();
		idle();
		assertEquals(text(R.string.settings_wifi_pwd_error), toast());
		// The wrong password is refused and the device stays on network 0.
		assertEquals(0, camera.currentWifi);

		// Guest is open: joined at once, and the list shows it in use.
		list.getAdapter().getView(2, null, list).performClick();
		confirmDialog();
		// An open network needs no password: confirming the warning joins it, and the marks in the
		// list move from row 0 to row 2.
		assertEquals(2, camera.currentWifi);
		assertEquals(text(R.string.modify_success), toast());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.choose_img).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.choose_img).getVisibility());
	}
}
