/*
 * A plain serializable holder for one alarm; its text fields start empty, and id stays 0 until it
 * is set from a stored row.
 */
package com.landalia.data;

import java.io.Serializable;

/**
 * One alarm received from a device.
 */
public class AlarmRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Row id, set when the record is read back. */
	public int id;
	public String activeUser = "";
	public String deviceId = "";
	/** 1 external alarm, 2 motion detection, 3 emergency. */
	public int alarmType;
	/** Epoch milliseconds as text. */
	public String alarmTime = "";
}
