/*
 * Plain serializable record of one contact. ContactStatusReceiver changes state and contactType on
 * the stored object and writes it back through ContactManager.
 */
package com.landalia.data;

import java.io.Serializable;

/**
 * A device or friend in a user's contact list; travels in intents as the "contact" extra.
 */
public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The signed-in account this contact belongs to. */
	public String activeUser = "";
	/** The device's id, digits only. */
	public String contactId = "";
	public String contactName = "";
	/**
	 * Kept as text and needed with the id for calls and connects to a device.
	 */
	public String contactPassword = "";
	/** 2, 5 and 7 are device kinds, 3 a phone user, 0 not yet known. */
	public int contactType;
	/** Online state as last reported; 0 while unknown or offline. */
	public int state;
}
