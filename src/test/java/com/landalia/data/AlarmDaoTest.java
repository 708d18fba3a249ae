/*
 * Robolectric tests for AlarmDao. They check that masks, records, contacts, call records and
 * system messages come back only for the user asked for, each list in its own order. They also
 * check that every delete or update touches only the rows named. deleteNearlyTell takes no user
 * and acts for AppConfig.currentUserId, so one test sets that field, and signOut resets it after
 * each test. The devices helper turns a list into one string of the rows' keys, so each assertion
 * compares a whole list at once.
 */
package com.landalia.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.landalia.global.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The store lists each user's rows apart from the others' and deletes only the rows it is asked
 * to.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDaoTest {
	@After
	public void signOut() {
		// Resets the signed-in user set by deletesOnlyWhatItIsAskedTo, so the next test starts
		// with an empty user id.
		AppConfig.currentUserId = "";
	}

	private final Context context = RuntimeEnvironment.getApplication();

	private void mask(final String user, final String device) {
		AlarmMask mask = new AlarmMask();
		mask.activeUser = user;
		mask.deviceId = device;
		AlarmDao.insertAlarmMask(context, mask);
	}

	private void record(final String user, final String device) {
		AlarmRecord record = new AlarmRecord();
		record.activeUser = user;
		record.deviceId = device;
		// All records get the same time, so any order between them comes from when they were
		// inserted.
		record.alarmTime = "1000";
		AlarmDao.insertAlarmRecord(context, record);
	}

	private void tell(final String user, final String device, final String time) {
		NearlyTell tell = new NearlyTell();
		tell.activeUser = user;
		tell.deviceId = device;
		tell.tellTime = time;
		AlarmDao.insertNearlyTell(context, tell);
	}

	private void sysMessage(final String user, final String title) {
		SysMessage msg = new SysMessage();
		msg.activeUser = user;
		msg.title = title;
		AlarmDao.insertSysMessage(context, msg);
	}

	/**
	 * Takes one key per row in list order: the device id for masks and records, the time for
	 * calls, "id=name" for contacts, and title plus read state for anything else (taken to be a
	 * SysMessage). The keys are joined with spaces and trimmed, so an empty list gives "" and "11
	 * 33" has no trailing space.
	 */
	private static String devices(final List<?> rows) {
		StringBuilder text = new StringBuilder();
		for (Object row : rows) {
			if (row instanceof AlarmMask) {
				text.append(((AlarmMask) row).deviceId);
			} else if (row instanceof AlarmRecord) {
				text.append(((AlarmRecord) row).deviceId);
			} else if (row instanceof NearlyTell) {
				text.append(((NearlyTell) row).tellTime);
			} else if (row instanceof Contact) {
				text.append(((Contact) row).contactId + "=" + ((Contact) row).contactName);
			} else {
				// A row of any other type would fail this cast.
				text.append(((SysMessage) row).title + ((SysMessage) row).readState);
			}
			text.append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void listsEachUsersRowsApart() {
		mask("A", "11");
		mask("B", "22");
		mask("A", "33");
		record("A", "11");
		record("B", "22");
		record("A", "33");
		Contact contact = new Contact();
		contact.activeUser = "B";
		contact.contactId = "5";
		contact.contactName = "gate";
		// The same Contact object is stored for user B, then changed and stored again for user A
		// with the same contactId.
		AlarmDao.insertContact(context, contact);
		contact.activeUser = "A";
		contact.contactName = "door";
		AlarmDao.insertContact(context, contact);
		contact.contactName = "porch";
		// Renames A's contact only: the assertions below show B's copy still named "gate".
		AlarmDao.updateContact(context, contact);

		// Masks keep the order they were added in (the add bar lines up with them), records come
		// newest first.
		assertEquals("11 33", devices(AlarmDao.findAlarmMasks(context, "A")));
		// Records come back newest first, the reverse of the order they were inserted in.
		assertEquals("33 11", devices(AlarmDao.findAlarmRecords(context, "A")));
		assertEquals("22", devices(AlarmDao.findAlarmRecords(context, "B")));
		assertEquals("5=porch", devices(AlarmDao.findContacts(context, "A")));
		assertEquals("5=gate", devices(AlarmDao.findContacts(context, "B")));
		// A user with no rows gets an empty list, which the helper turns into "".
		assertEquals("", devices(AlarmDao.findContacts(context, "C")));
	}

	@Test
	public void deletesOnlyWhatItIsAskedTo() {
		mask("A", "11");
		mask("A", "33");
		mask("B", "11");
		// The mask is deleted by user and device together, so B's mask for device 11 stays.
		AlarmDao.deleteAlarmMask(context, "A", "11");
		assertEquals("33", devices(AlarmDao.findAlarmMasks(context, "A")));
		assertEquals("11", devices(AlarmDao.findAlarmMasks(context, "B")));

		record("A", "11");
		record("A", "33");
		record("B", "22");
		// Index 0 is the newest record, device 33, so only 11 is left for A.
		AlarmDao.deleteAlarmRecord(context, AlarmDao.findAlarmRecords(context, "A").get(0).id);
		assertEquals("11", devices(AlarmDao.findAlarmRecords(context, "A")));
		AlarmDao.deleteAlarmRecordsByUser(context, "A");
		assertEquals("", devices(AlarmDao.findAlarmRecords(context, "A")));
		assertEquals("22", devices(AlarmDao.findAlarmRecords(context, "B")));

		// A call record is deleted for the signed-in user only.
		tell("A", "7", "1");
		tell("A", "8", "2");
		tell("B", "7", "3");
		AppConfig.currentUserId = "A";
		// Only the signed-in user's call records for device 7 are deleted; B's call with the same
		// device stays.
		AlarmDao.deleteNearlyTell(context, "7");
		assertEquals("", devices(AlarmDao.findTellsByDevice(context, "A", "7")));
		assertEquals("2", devices(AlarmDao.findTellsByDevice(context, "A", "8")));
		assertEquals("3", devices(AlarmDao.findTellsByDevice(context, "B", "7")));

		sysMessage("A", "x");
		sysMessage("A", "y");
		sysMessage("B", "z");
		List<SysMessage> messages = AlarmDao.findSysMessages(context, "A");
		// Messages come newest first, so index 0 is "y" (now read) and index 1 is "x" (deleted),
		// which gives "y1".
		AlarmDao.markSysMessageRead(context, messages.get(0).id);
		AlarmDao.deleteSysMessage(context, messages.get(1).id);
		assertEquals("y1", devices(AlarmDao.findSysMessages(context, "A")));
		assertEquals("z0", devices(AlarmDao.findSysMessages(context, "B")));
	}
}
