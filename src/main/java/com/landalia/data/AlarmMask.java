/*
 * Pairs a signed-in user with a shielded device; both ids start as empty text, not null.
 */
package com.landalia.data;

import java.io.Serializable;

/**
 * A device whose alarms a user has shielded.
 */
public class AlarmMask implements Serializable {
	private static final long serialVersionUID = 1L;

	public String activeUser = "";
	public String deviceId = "";
}
