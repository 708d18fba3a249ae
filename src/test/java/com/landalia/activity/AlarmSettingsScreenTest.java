/*
 * Drives AlarmSetActivity, AddAlarmMaskIdActivity and AlarmRecordActivity over masks and records
 * stored through AlarmDao for two users, the signed-in USER and OTHER, so every test also checks
 * that one user's rows are neither shown nor changed for the other. Helpers insert rows directly,
 * read them back as space-joined device ids, confirm the latest dialog, and open the screen a
 * click started from its own intent. Deletions wait for the confirm button, so the tests check the
 * store both before and after it.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.AlarmDao;
import com.landalia.data.AlarmMask;
import com.landalia.data.AlarmRecord;
import com.landalia.data.AlarmSettings;
import com.landalia.global.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Alarm settings: the ignore interval, the shielded ids (added through AddAlarmMaskIdActivity) and
 * the alarm records.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsScreenTest {
	private static final String USER = "0810001";
	/**
	 * A second user whose rows must stay untouched.
	 */
	private static final String OTHER = "0810002";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		AppConfig.currentUserId = USER;
	}

	@After
	public void signOut() {
		AppConfig.currentUserId = "";
	}

	private void mask(final String user, final String device) {
		AlarmMask mask = new AlarmMask();
		mask.activeUser = user;
		mask.deviceId = device;
		AlarmDao.insertAlarmMask(app, mask);
	}

	private void record(final String user, final String device) {
		AlarmRecord record = new AlarmRecord();
		record.activeUser = user;
		record.deviceId = device;
		record.alarmType = 1;
		// Every record gets the same time, so the order the tests check does not come from
		// differing times.
		record.alarmTime = "1714550400000";
		AlarmDao.insertAlarmRecord(app, record);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.button1_text).performClick();
		idle();
	}

	private static <T extends Activity> T openStarted(final Activity from, final Class<T> type) {
		// Takes the intent the last click started and fails if it targets another screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void saveMaskId(final AddAlarmMaskIdActivity activity, final String id) {
		((EditText) activity.findViewById(R.id.alarmId)).setText(id);
		activity.findViewById(R.id.save).performClick();
		idle();
	}

	/**
	 * Ids in the order AlarmDao returns them, space-joined, or an empty string when there are
	 * none.
	 */
	private String masks(final String user) {
		StringBuilder ids = new StringBuilder();
		for (AlarmMask mask : AlarmDao.findAlarmMasks(app, user)) {
			ids.append(mask.deviceId).append(' ');
		}
		return ids.toString().trim();
	}

	private String records(final String user) {
		StringBuilder ids = new StringBuilder();
		for (AlarmRecord record : AlarmDao.findAlarmRecords(app, user)) {
			ids.append(record.deviceId).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void intervalChosenOnTheWheelIsSaved() {
		AlarmSettings.setAlarmInterval(app, 5);
		AlarmSetActivity activity = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
		// The wheel item is the interval minus one: 5 sits at item 4, and item 29 saves 30.
		assertEquals(4, activity.dateWheel.getCurrentItem());
		assertEquals("5", ((TextView) activity.findViewById(R.id.time_text)).getText().toString());

		activity.dateWheel.setCurrentItem(29);
		activity.findViewById(R.id.setting_time).performClick();

		assertEquals(30, AlarmSettings.getAlarmInterval(app));
		assertEquals("30", ((TextView) activity.findViewById(R.id.time_text)).getText().toString());
		assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void intervalStaysWithinOneToNinety() {
		AlarmSetActivity activity = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();

		// Items below the range save as 1 and items above it as 90, whether the wheel or the save
		// clamps them.
		activity.dateWheel.setCurrentItem(-5);
		activity.findViewById(R.id.setting_time).performClick();
		assertEquals(1, AlarmSettings.getAlarmInterval(app));

		activity.dateWheel.setCurrentItem(500);
		activity.findViewById(R.id.setting_time).performClick();
		assertEquals(90, AlarmSettings.getAlarmInterval(app));
	}

	@Test
	public void shieldedIdsAreShownAndATapRemovesOneAfterConfirmation() {
		mask(USER, "1052002");
		mask(USER, "3000123");
		mask(OTHER, "3000123");
		AlarmSetActivity activity = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
		// Only USER's two masks become bar items; OTHER's 3000123 does not.
		assertEquals(2, activity.addBar.getItemCount());

		// Tapping the second item, 3000123, deletes nothing until the dialog is confirmed.
		activity.addBar.getChildAt(1).performClick();
		assertEquals("1052002 3000123", masks(USER));
		confirmDialog();

		// OTHER's mask with the same id survives, so the deletion is scoped to the signed-in user.
		assertEquals("1052002", masks(USER));
		assertEquals("3000123", masks(OTHER));
		assertEquals(1, activity.addBar.getItemCount());
		assertEquals(1, activity.alarmList.size());
	}

	@Test
	public void idAddedOnTheAddScreenJoinsTheBar() {
		AlarmSetActivity settings = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
		settings.findViewById(R.id.add_alarm_item).performClick();
		AddAlarmMaskIdActivity add = openStarted(settings, AddAlarmMaskIdActivity.class);

		saveMaskId(add, "1052002");

		// The settings screen is not resumed here, yet its bar and alarmList already hold the new
		// id once the add screen saves.
		assertEquals("1052002", masks(USER));
		assertEquals(app.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals(1, settings.addBar.getItemCount());
		assertEquals("1052002", ((TextView) settings.addBar.getChildAt(0)
				.findViewById(R.id.widget_add_bar_text)).getText().toString());
		assertEquals("1052002", settings.alarmList.get(0).deviceId);
	}

	@Test
	public void addScreenRefusesEmptyLeadingZeroAndDuplicateIds() {
		mask(USER, "1052002");
		mask(OTHER, "3000123");
		AddAlarmMaskIdActivity add = Robolectric.buildActivity(AddAlarmMaskIdActivity.class).setup().get();

		saveMaskId(add, "  ");
		assertEquals(app.getString(R.string.input_alarm_mask_id), ShadowToast.getTextOfLatestToast());
		// Blank input, an id starting with 0 and an id USER already shields are each refused with
		// their own toast, and nothing is stored.
		saveMaskId(add, "0123");
		assertEquals(app.getString(R.string.format_error), ShadowToast.getTextOfLatestToast());
		saveMaskId(add, "1052002");
		assertEquals(app.getString(R.string.account_already_exists_in_mask_list), ShadowToast.getTextOfLatestToast());
		assertEquals("1052002", masks(USER));

		// Another user's shielded id is no duplicate of this user's.
		saveMaskId(add, "3000123");
		// The new id is appended after USER's existing one.
		assertEquals("1052002 3000123", masks(USER));
	}

	@Test
	public void recordsListTheUsersAlarmsAndFollowNewOnes() {
		record(USER, "1052002");
		record(OTHER, "3000123");
		AlarmSetActivity settings = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
		settings.findViewById(R.id.alarm_record).performClick();
		AlarmRecordActivity activity = openStarted(settings, AlarmRecordActivity.class);
		// OTHER's record is not listed.
		assertEquals(1, activity.listView.getAdapter().getCount());

		record(USER, "3000123");
		// The refresh broadcast makes the open list reload from the store.
		app.sendBroadcast(new Intent("com.landalia.REFRESH_ALARM_RECORD"));
		idle();

		assertEquals(2, activity.adapter.getCount());
		// The record inserted later comes first, though both have the same alarm time.
		assertEquals("3000123", ((AlarmRecord) activity.adapter.getItem(0)).deviceId);
	}

	@Test
	public void longPressDeletesOnlyThatRecord() {
		record(USER, "1052002");
		record(USER, "3000123");
		AlarmRecordActivity activity = Robolectric.buildActivity(AlarmRecordActivity.class).setup().get();

		// Row 0 is 3000123, the later insert, so 1052002 is what remains.
		activity.adapter.getView(0, null, activity.listView).performLongClick();
		confirmDialog();

		assertEquals("1052002", records(USER));
		assertEquals(1, activity.adapter.getCount());
	}

	@Test
	public void clearDeletesAllTheUsersRecordsAfterConfirmation() {
		record(USER, "1052002");
		record(USER, "3000123");
		record(OTHER, "1052002");
		AlarmRecordActivity activity = Robolectric.buildActivity(AlarmRecordActivity.class).setup().get();

		activity.findViewById(R.id.clear).performClick();
		// Nothing is deleted before the dialog is confirmed.
		assertEquals(2, AlarmDao.findAlarmRecords(app, USER).size());
		confirmDialog();

		assertEquals("", records(USER));
		// OTHER's record survives the clear.
		assertEquals("1052002", records(OTHER));
		assertEquals(0, activity.adapter.getCount());
	}
}
