/*
 * Plain serializable record of one system notice for a user; text starts empty, and readState 0
 * means unread until it is set.
 */
package com.landalia.data;

import java.io.Serializable;

/**
 * A system notice sent to a user: a title and an HTML body.
 */
public class SysMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String activeUser = "";
	public String title = "";
	/** HTML shown when the message is expanded. */
	public String content = "";
	/** Epoch milliseconds as text. */
	public String msgTime = "";
	/** 0 unread, 1 read. */
	public int readState;
}
