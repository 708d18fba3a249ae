/*
 * Plain holder for the signed-in account's fields; nothing here parses or checks them, so each is
 * kept exactly as it was received.
 */
package com.landalia.entity;

/**
 * The signed-in account as the server reported it; every field is text, empty when unknown.
 */
public class AccountInfo {
	public String userId = "";
	public String email = "";
	/** "" or "0" when no phone is bound. */
	public String phone = "";
	/** The phone's dialing code, e.g. "86". */
	public String countryCode = "";
	public String sessionId = "";
}
