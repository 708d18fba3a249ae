package com.landalia.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.landalia.R;
import com.landalia.data.SysMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers: pausing a worker thread, checking digits, formatting times, naming
 * defence areas and splitting a system message into title and body.
 */
public final class Utils {
	private Utils() {
	}

	/**
	 * Pauses the calling thread; an interruption ends the pause early.
	 */
	public static void sleep(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the text is one or more digits 0-9.
	 */
	public static boolean isNumeric(final String text) {
		return text != null && text.matches("[0-9]+");
	}

	/**
	 * Epoch milliseconds (as text) as date and time, in 24- or 12-hour style as the phone is set;
	 * text that is not a number is returned as it is.
	 */
	public static String formatTime(final Context context, final String millis) {
		long time;
		try {
			time = Long.parseLong(millis);
		} catch (NumberFormatException e) {
			return millis;
		}
		String pattern = DateFormat.is24HourFormat(context) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd hh:mm:ss a";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * Epoch milliseconds as a date, e.g. 2024-05-01.
	 */
	public static String formatDate(final long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * The name of defence area group 0 to 8; other numbers are shown as they are.
	 */
	public static String getAreaName(final Context context, final int group) {
		String[] names = context.getResources().getStringArray(R.array.defence_area_names);
		if (group >= 0 && group < names.length) {
			return names[group];
		}
		return String.valueOf(group);
	}

	/**
	 * The message's title (a generic one when it has none) and its HTML body.
	 */
	public static String[] getSysMsgTitleAndContent(final SysMessage msg, final Context context) {
		String title = msg.title;
		if (title == null || title.equals("")) {
			title = context.getResources().getString(R.string.sys_msg_title);
		}
		return new String[] { title, msg.content == null ? "" : msg.content };
	}
}
