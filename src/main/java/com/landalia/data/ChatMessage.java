/*
 * A plain holder for one chat message; unlike the other records it is not serializable. Text
 * starts empty, and msgState 0 means delivered until it is set.
 */
package com.landalia.data;

/**
 * One message of a user's conversation with a contact, sent or received.
 */
public class ChatMessage {
	/**
	 * Row id; 0 until set.
	 */
	public int id;
	/** The signed-in account the conversation belongs to. */
	public String activeUser = "";
	/** The other side of the conversation. */
	public String contactId = "";
	/** Who wrote it: the user's own id for a sent message, the contact's for a received one. */
	public String fromId = "";
	public String msgContent = "";
	/** Epoch milliseconds as text. */
	public String msgTime = "";
	/** Ties a sent message to the library's answer (RECEIVE_MSG). */
	public String msgFlag = "";
	/** 0 delivered, 1 sending, 2 failed. */
	public int msgState;
}
