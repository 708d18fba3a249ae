/*
 * Plain serializable record of one call or monitoring session, ordered by its time text so that a
 * sorted list puts the newest first.
 */
package com.landalia.data;

import java.io.Serializable;

/**
 * A call or monitoring record with one device. Sorted newest first.
 */
public class NearlyTell implements Serializable, Comparable<NearlyTell> {
	private static final long serialVersionUID = 1L;

	public int id;
	public String activeUser = "";
	public String deviceId = "";
	/** 0 a call, 1 monitoring. */
	public int tellType;
	/** 0 incoming rejected, 1 incoming accepted, 2 outgoing rejected, 3 outgoing accepted. */
	public int tellState;
	/** Epoch milliseconds as text. */
	public String tellTime = "";

	@Override
	public int compareTo(final NearlyTell other) {
		// The arguments are swapped so that larger times sort first: a record at 2000 comes before
		// one at 1000.
		return Long.compare(time(other.tellTime), time(tellTime));
	}

	/**
	 * Text that does not parse counts as 0, so such records sort last instead of making the sort
	 * throw.
	 */
	private static long time(final String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
