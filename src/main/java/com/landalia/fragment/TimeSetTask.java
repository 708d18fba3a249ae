/*
 * Reads the wheels, stores the text in timeString and sends it. Its wheel offsets are the inverse
 * of those TimeControlReceiver uses when it sets the wheels from a "time" answer.
 */
package com.landalia.fragment;

import com.p2p.core.P2PManager;

import java.util.Locale;

/**
 * Sends the date and time on TimeControlFrag's wheels to the device, as "yyyy-MM-dd HH:mm"; the
 * text is kept in timeString for the answer. Runs on a CommandThread.
 */
final class TimeSetTask implements Runnable {

	final TimeControlFrag frag;

	TimeSetTask(final TimeControlFrag frag) {
		this.frag = frag;
	}

	/**
	 * Example: indexes 14, 0, 4, 8 and 30 give "2024-01-05 08:30". Locale.US keeps the digits
	 * ASCII whatever the phone's language.
	 */
	@Override
	public final void run() {
		// Wheel indexes: year 0 is 2010, month and day 0 are the first, hour and minute count from 0.
		frag.timeString = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
				frag.yearWheel.getCurrentItem() + 2010,
				frag.monthWheel.getCurrentItem() + 1,
				frag.dayWheel.getCurrentItem() + 1,
				frag.hourWheel.getCurrentItem(),
				frag.minuteWheel.getCurrentItem());
		P2PManager.getInstance().setDeviceTime(frag.contact.contactId, frag.contact.contactPassword, frag.timeString);
	}
}
