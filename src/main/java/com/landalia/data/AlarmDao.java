/*
 * Owns one SQLite database through a single SQLiteOpenHelper held in a static field. Every static
 * method opens the database through db and runs one query, insert, update or delete. onCreate
 * builds six tables on first open, each with an autoincrement id and an activeUser column that the
 * finders filter on. Reads go through text and number, which look columns up by name, and every
 * cursor is closed in a finally block. Rows come back as new Contact, AlarmMask, AlarmRecord,
 * NearlyTell, SysMessage and ChatMessage objects, ordered by id.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landalia.global.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store: contacts, alarm masks, alarm records, call records (NearlyTell), system
 * messages and chat message states. Every list and every bulk delete is limited to the user it is
 * given; values always go in as parameters.
 */
public final class AlarmDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "landalia.db";
	/**
	 * Raising this makes the helper call onUpgrade, instead of onCreate, on a database made under
	 * an earlier version.
	 */
	private static final int DB_VERSION = 1;

	private static AlarmDao instance;
	/**
	 * The application context the cached helper was built for; db compares it by identity.
	 */
	private static Context owner;

	/**
	 * Private, so helpers are made only by db.
	 */
	private AlarmDao(final Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * One helper per application; a new application (as in a new test) gets a new one.
	 */
	private static synchronized SQLiteDatabase db(final Context context) {
		// The application context outlives any activity, so the cached helper never holds a
		// screen; a context without one is used directly.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The method is synchronized, so two threads calling at once still build at most one
		// helper for the same application.
		if (instance == null || owner != app) {
			instance = new AlarmDao(app);
			owner = app;
		}
		// The first call opens or creates the file, which runs onCreate when the database does not
		// exist yet.
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// The unique pair of user and contact id is what lets insertContact replace a contact
		// rather than duplicate it.
		db.execSQL("CREATE TABLE contact (id INTEGER PRIMARY KEY AUTOINCREMENT, activeUser TEXT NOT NULL,"
				+ " contactId TEXT NOT NULL, contactName TEXT, contactPassword TEXT, contactType INTEGER,"
				+ " state INTEGER, UNIQUE (activeUser, contactId))");
		// No unique constraint here: inserting the same device twice leaves two rows, and
		// deleteAlarmMask removes both.
		db.execSQL("CREATE TABLE alarm_mask (id INTEGER PRIMARY KEY AUTOINCREMENT, activeUser TEXT NOT NULL,"
				+ " deviceId TEXT NOT NULL)");
		db.execSQL("CREATE TABLE alarm_record (id INTEGER PRIMARY KEY AUTOINCREMENT, activeUser TEXT NOT NULL,"
				+ " deviceId TEXT, alarmType INTEGER, alarmTime TEXT)");
		db.execSQL("CREATE TABLE nearly_tell (id INTEGER PRIMARY KEY AUTOINCREMENT, activeUser TEXT NOT NULL,"
				+ " deviceId TEXT, tellType INTEGER, tellState INTEGER, tellTime TEXT)");
		db.execSQL("CREATE TABLE sys_message (id INTEGER PRIMARY KEY AUTOINCREMENT, activeUser TEXT NOT NULL,"
				+ " title TEXT, content TEXT, msgTime TEXT, readState INTEGER)");
		// msgFlag is the key updateMessageState matches; msgState holds the sending state that
		// MessageAdapter reads.
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, activeUser TEXT NOT NULL,"
				+ " contactId TEXT, fromId TEXT, msgContent TEXT, msgTime TEXT, msgFlag TEXT, msgState INTEGER)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}

	private static String text(final Cursor cursor, final String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException if the column is missing from the
		// result.
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		// A NULL column reads as an empty string, so callers comparing text with equals never get
		// null from here.
		return value == null ? "" : value;
	}

	private static int number(final Cursor cursor, final String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}

	// ---------------------------------------------------------------- contacts

	public static List<Contact> findContacts(final Context context, final String user) {
		List<Contact> list = new ArrayList<Contact>();
		// Ordered by id, which is insertion order, so a contact replaced by insertContact moves to
		// the end.
		Cursor cursor = db(context).query("contact", null, "activeUser = ?", new String[] { user },
				null, null, "id");
		try {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.activeUser = text(cursor, "activeUser");
				contact.contactId = text(cursor, "contactId");
				contact.contactName = text(cursor, "contactName");
				contact.contactPassword = text(cursor, "contactPassword");
				contact.contactType = number(cursor, "contactType");
				contact.state = number(cursor, "state");
				// Every column is copied, the password included, so the returned Contact mirrors
				// the stored row.
				list.add(contact);
			}
		} finally {
			// Closed even when reading a row throws, so no cursor is left open.
			cursor.close();
		}
		return list;
	}

	private static ContentValues contactValues(final Contact contact) {
		ContentValues values = new ContentValues();
		values.put("activeUser", contact.activeUser);
		values.put("contactId", contact.contactId);
		values.put("contactName", contact.contactName);
		values.put("contactPassword", contact.contactPassword);
		values.put("contactType", contact.contactType);
		values.put("state", contact.state);
		return values;
	}

	/**
	 * Adds the contact to its user's list, replacing an entry with the same id.
	 */
	public static void insertContact(final Context context, final Contact contact) {
		// CONFLICT_REPLACE deletes the row with the same user and id and inserts a new one with a
		// new id. Adding contact X again for the same user therefore keeps one row, now last in
		// findContacts.
		db(context).insertWithOnConflict("contact", null, contactValues(contact),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Stores the contact's fields over the entry with its user and id.
	 */
	public static void updateContact(final Context context, final Contact contact) {
		// Matches on the user and id the object holds; if no row has them, nothing is stored and
		// no row is added.
		db(context).update("contact", contactValues(contact), "activeUser = ? AND contactId = ?",
				new String[] { contact.activeUser, contact.contactId });
	}

	// ---------------------------------------------------------------- alarm masks

	public static List<AlarmMask> findAlarmMasks(final Context context, final String user) {
		List<AlarmMask> list = new ArrayList<AlarmMask>();
		Cursor cursor = db(context).query("alarm_mask", null, "activeUser = ?", new String[] { user },
				null, null, "id");
		try {
			while (cursor.moveToNext()) {
				AlarmMask mask = new AlarmMask();
				mask.activeUser = text(cursor, "activeUser");
				mask.deviceId = text(cursor, "deviceId");
				list.add(mask);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void insertAlarmMask(final Context context, final AlarmMask mask) {
		ContentValues values = new ContentValues();
		values.put("activeUser", mask.activeUser);
		values.put("deviceId", mask.deviceId);
		db(context).insert("alarm_mask", null, values);
	}

	public static void deleteAlarmMask(final Context context, final String user, final String deviceId) {
		// Removes every mask row of that device for that user, duplicates included.
		db(context).delete("alarm_mask", "activeUser = ? AND deviceId = ?", new String[] { user, deviceId });
	}

	// ---------------------------------------------------------------- alarm records

	/**
	 * The user's alarm records, newest first.
	 */
	public static List<AlarmRecord> findAlarmRecords(final Context context, final String user) {
		List<AlarmRecord> list = new ArrayList<AlarmRecord>();
		Cursor cursor = db(context).query("alarm_record", null, "activeUser = ?", new String[] { user },
				null, null, "id DESC");
		try {
			while (cursor.moveToNext()) {
				AlarmRecord record = new AlarmRecord();
				record.id = number(cursor, "id");
				record.activeUser = text(cursor, "activeUser");
				record.deviceId = text(cursor, "deviceId");
				record.alarmType = number(cursor, "alarmType");
				record.alarmTime = text(cursor, "alarmTime");
				list.add(record);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void insertAlarmRecord(final Context context, final AlarmRecord record) {
		ContentValues values = new ContentValues();
		values.put("activeUser", record.activeUser);
		values.put("deviceId", record.deviceId);
		values.put("alarmType", record.alarmType);
		values.put("alarmTime", record.alarmTime);
		// Returns nothing; the new row's id is seen only when findAlarmRecords reads it back into
		// record.id.
		db(context).insert("alarm_record", null, values);
	}

	public static void deleteAlarmRecord(final Context context, final int id) {
		// Deletes by row id alone; ids are unique across the table, so at most one row of any user
		// goes.
		db(context).delete("alarm_record", "id = ?", new String[] { String.valueOf(id) });
	}

	public static void deleteAlarmRecordsByUser(final Context context, final String user) {
		// Clears all of one user's alarm records and leaves other users' rows.
		db(context).delete("alarm_record", "activeUser = ?", new String[] { user });
	}

	// ---------------------------------------------------------------- call records

	/**
	 * The user's call records with one device, in stored order (callers sort them).
	 */
	public static List<NearlyTell> findTellsByDevice(final Context context, final String user,
			final String deviceId) {
		return findTells(context, "activeUser = ? AND deviceId = ?", new String[] { user, deviceId });
	}

	/**
	 * All the user's call records, with every device, in stored order (callers sort them).
	 */
	public static List<NearlyTell> findNearlyTells(final Context context, final String user) {
		return findTells(context, "activeUser = ?", new String[] { user });
	}

	private static List<NearlyTell> findTells(final Context context, final String selection,
			final String[] args) {
		List<NearlyTell> list = new ArrayList<NearlyTell>();
		// Both finders share this body; only the where clause and its arguments differ, always
		// passed as ? placeholders.
		Cursor cursor = db(context).query("nearly_tell", null, selection, args, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				NearlyTell tell = new NearlyTell();
				tell.id = number(cursor, "id");
				tell.activeUser = text(cursor, "activeUser");
				tell.deviceId = text(cursor, "deviceId");
				tell.tellType = number(cursor, "tellType");
				tell.tellState = number(cursor, "tellState");
				tell.tellTime = text(cursor, "tellTime");
				list.add(tell);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void insertNearlyTell(final Context context, final NearlyTell tell) {
		ContentValues values = new ContentValues();
		values.put("activeUser", tell.activeUser);
		values.put("deviceId", tell.deviceId);
		values.put("tellType", tell.tellType);
		values.put("tellState", tell.tellState);
		values.put("tellTime", tell.tellTime);
		db(context).insert("nearly_tell", null, values);
	}

	/**
	 * Deletes the signed-in user's call records with one device.
	 */
	public static void deleteNearlyTell(final Context context, final String deviceId) {
		// The user is read from AppConfig.currentUserId at call time rather than passed in.
		db(context).delete("nearly_tell", "activeUser = ? AND deviceId = ?",
				new String[] { AppConfig.currentUserId, deviceId });
	}

	// ---------------------------------------------------------------- system messages

	/**
	 * The user's system messages, newest first.
	 */
	public static List<SysMessage> findSysMessages(final Context context, final String user) {
		List<SysMessage> list = new ArrayList<SysMessage>();
		Cursor cursor = db(context).query("sys_message", null, "activeUser = ?", new String[] { user },
				null, null, "id DESC");
		try {
			while (cursor.moveToNext()) {
				SysMessage msg = new SysMessage();
				msg.id = number(cursor, "id");
				msg.activeUser = text(cursor, "activeUser");
				msg.title = text(cursor, "title");
				msg.content = text(cursor, "content");
				msg.msgTime = text(cursor, "msgTime");
				msg.readState = number(cursor, "readState");
				list.add(msg);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void insertSysMessage(final Context context, final SysMessage msg) {
		ContentValues values = new ContentValues();
		values.put("activeUser", msg.activeUser);
		values.put("title", msg.title);
		values.put("content", msg.content);
		values.put("msgTime", msg.msgTime);
		values.put("readState", msg.readState);
		db(context).insert("sys_message", null, values);
	}

	public static void markSysMessageRead(final Context context, final int id) {
		ContentValues values = new ContentValues();
		// Sets readState to 1 on the one row with this id; other rows keep theirs.
		values.put("readState", 1);
		db(context).update("sys_message", values, "id = ?", new String[] { String.valueOf(id) });
	}

	public static void deleteSysMessage(final Context context, final int id) {
		db(context).delete("sys_message", "id = ?", new String[] { String.valueOf(id) });
	}

	// ---------------------------------------------------------------- chat messages

	/**
	 * Sets the sending state of the message with this flag: 0 delivered, 2 failed.
	 */
	public static void updateMessageState(final Context context, final String msgFlag, final int state) {
		ContentValues values = new ContentValues();
		values.put("msgState", state);
		// Matches by msgFlag alone, not by user or contact, so every row carrying that flag gets
		// the state.
		db(context).update("message", values, "msgFlag = ?", new String[] { msgFlag });
	}

	/**
	 * Stores a message of the user's conversation with msg.contactId.
	 */
	public static void insertMessage(final Context context, final ChatMessage msg) {
		ContentValues values = new ContentValues();
		values.put("activeUser", msg.activeUser);
		values.put("contactId", msg.contactId);
		values.put("fromId", msg.fromId);
		values.put("msgContent", msg.msgContent);
		values.put("msgTime", msg.msgTime);
		values.put("msgFlag", msg.msgFlag);
		values.put("msgState", msg.msgState);
		// msgState goes in as given; updateMessageState later changes it for the row with the same
		// flag.
		db(context).insert("message", null, values);
	}

	/**
	 * The user's messages with one contact, oldest first.
	 */
	public static List<ChatMessage> findMessages(final Context context, final String user,
			final String contactId) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor cursor = db(context).query("message", null, "activeUser = ? AND contactId = ?",
				new String[] { user, contactId }, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				ChatMessage msg = new ChatMessage();
				msg.id = number(cursor, "id");
				msg.activeUser = text(cursor, "activeUser");
				msg.contactId = text(cursor, "contactId");
				msg.fromId = text(cursor, "fromId");
				msg.msgContent = text(cursor, "msgContent");
				msg.msgTime = text(cursor, "msgTime");
				msg.msgFlag = text(cursor, "msgFlag");
				msg.msgState = number(cursor, "msgState");
				list.add(msg);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Deletes the user's messages with one contact.
	 */
	public static void deleteMessages(final Context context, final String user, final String contactId) {
		// Leaves the user's contact row and other conversations untouched.
		db(context).delete("message", "activeUser = ? AND contactId = ?", new String[] { user, contactId });
	}
}
