/*
 * Every lookup and write goes to AlarmDao under AppConfig.currentUserId, so the current user has
 * to be set first. The refresh steps run in order: prepare snapshots the contacts, request may
 * then be called any number of times, each sending one getFriendStatus for the whole snapshot, and
 * finish clears it. All three are static synchronized, so the refresh state is guarded by the
 * class lock.
 */
package com.landalia.global;

import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.p2p.core.P2PManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's contacts, stored through AlarmDao; a refresh (prepare, request, finish)
 * asks the devices for their online state, answered by the GET_FRIENDS_STATE broadcast.
 */
public final class ContactManager {
	private static final ContactManager INSTANCE = new ContactManager();

	/** The contacts whose state the current refresh asks for. */
	private static List<Contact> refreshList = new ArrayList<Contact>();
	private static boolean refreshing = false;

	private ContactManager() {
	}

	public static ContactManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The signed-in user's contact with this device id, or null.
	 */
	public static Contact findContactById(final String contactId) {
		// Queries the store on every call and returns the first contact whose id matches exactly.
		for (Contact contact : AlarmDao.findContacts(MyApp.app, AppConfig.currentUserId)) {
			if (contact.contactId.equals(contactId)) {
				return contact;
			}
		}
		return null;
	}

	/**
	 * Adds the contact to the signed-in user's list.
	 */
	public static void addContact(final Contact contact) {
		// activeUser is overwritten, so the contact always lands under the signed-in user,
		// whatever it held before.
		contact.activeUser = AppConfig.currentUserId;
		AlarmDao.insertContact(MyApp.app, contact);
	}

	/**
	 * Stores the changed name, password and type of one of the signed-in user's contacts.
	 */
	public static void updateContact(final Contact contact) {
		contact.activeUser = AppConfig.currentUserId;
		AlarmDao.updateContact(MyApp.app, contact);
	}

	/**
	 * Starts a refresh: takes the user's contacts as stored now.
	 */
	public static synchronized void prepare() {
		// A snapshot: contacts added after this are not asked for until the next prepare.
		refreshList = AlarmDao.findContacts(MyApp.app, AppConfig.currentUserId);
		refreshing = true;
	}

	/**
	 * Asks the devices of the refresh for their online state; returns how many were asked, 0 when
	 * there is nobody to ask or no refresh was prepared.
	 */
	public static synchronized int request() {
		if (!refreshing || refreshList.isEmpty()) {
			return 0;
		}
		String[] ids = new String[refreshList.size()];
		// Ids keep the snapshot's order. Example: three contacts give one getFriendStatus call
		// with three ids, and a return of 3.
		for (int i = 0; i < ids.length; i++) {
			ids[i] = refreshList.get(i).contactId;
		}
		P2PManager.getInstance().getFriendStatus(ids);
		return ids.length;
	}

	/**
	 * Ends the refresh; a later request() asks nothing until prepare() runs again.
	 */
	public static synchronized void finish() {
		refreshing = false;
		refreshList = new ArrayList<Contact>();
	}
}
