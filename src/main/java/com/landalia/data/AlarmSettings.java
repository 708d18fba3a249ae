/*
 * Reads and writes alarm preferences through static methods on one private preferences file, each
 * getter falling back to a fixed default when its key was never stored. Every setter calls apply,
 * so the write goes to disk in the background while later reads in the same process already see
 * the new value. The singleton instance carries no state of its own; every method takes a Context
 * and works directly on the shared file.
 */
package com.landalia.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Alarm preferences kept in SharedPreferences: how many minutes an ignored alarm stays quiet, when
 * the last alarm was closed, and whether an alarm rings and shakes (1 on, 0 off).
 */
public final class AlarmSettings {
	/**
	 * The preferences file name; renaming it or any key below leaves values already saved on a
	 * phone unread.
	 */
	private static final String PREFS = "alarm_settings";
	private static final String KEY_INTERVAL = "alarm_interval";
	private static final String KEY_LAST_TIME = "last_alarm_time";
	private static final String KEY_RING = "alarm_ring_state";
	private static final String KEY_SHAKE = "alarm_shake_state";
	private static final String KEY_BELL_TYPE = "alarm_bell_type";
	private static final String KEY_BELL_ID = "alarm_bell_id";

	/** A bell from the phone's alarm sounds. */
	public static final int BELL_SYSTEM = 0;
	/** A bell from the sound files on the SD card. */
	public static final int BELL_SD = 1;

	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static final AlarmSettings INSTANCE = new AlarmSettings();

	private AlarmSettings() {
	}

	public static AlarmSettings getInstance() {
		return INSTANCE;
	}

	/**
	 * MODE_PRIVATE keeps the file to this app; each call looks the file up by name again rather
	 * than holding it.
	 */
	private static SharedPreferences prefs(final Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Minutes, 1 to 90; 10 until set.
	 */
	public static int getAlarmInterval(final Context context) {
		return prefs(context).getInt(KEY_INTERVAL, 10);
	}

	public static void setAlarmInterval(final Context context, final int minutes) {
		// No range check: values outside 1 to 90 are stored as given.
		prefs(context).edit().putInt(KEY_INTERVAL, minutes).apply();
	}

	/**
	 * When the last alarm screen closed, in epoch milliseconds; 0 until one has.
	 */
	public static long getLastAlarmTime(final Context context) {
		return prefs(context).getLong(KEY_LAST_TIME, 0L);
	}

	/**
	 * Callers pass epoch milliseconds; 0 reads back the same as never set.
	 */
	public static void setLastAlarmTime(final Context context, final long time) {
		prefs(context).edit().putLong(KEY_LAST_TIME, time).apply();
	}

	/**
	 * 1 when an alarm plays its sound (the default), 0 when silent.
	 */
	public static int getAlarmRingState(final Context context) {
		return prefs(context).getInt(KEY_RING, 1);
	}

	/**
	 * 1 when an alarm shakes (the default), 0 when not.
	 */
	public static int getAlarmShakeState(final Context context) {
		return prefs(context).getInt(KEY_SHAKE, 1);
	}

	/**
	 * Where the chosen alarm bell comes from: BELL_SYSTEM (the default) or BELL_SD.
	 */
	public static int getAlarmBellType(final Context context) {
		return prefs(context).getInt(KEY_BELL_TYPE, BELL_SYSTEM);
	}

	/**
	 * The chosen bell's id within its type's list; -1 until one is chosen.
	 */
	public static int getAlarmBellId(final Context context) {
		return prefs(context).getInt(KEY_BELL_ID, -1);
	}

	public static void setAlarmBell(final Context context, final int type, final int bellId) {
		// Type and id are written in one edit, so they are applied together and a reader never
		// sees a new type beside the old id.
		prefs(context).edit().putInt(KEY_BELL_TYPE, type).putInt(KEY_BELL_ID, bellId).apply();
	}
}
