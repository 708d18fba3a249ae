package com.landalia.utils;

import com.landalia.data.Contact;

import java.util.Comparator;

/**
 * Orders dial-pad search results: contacts whose id holds the typed digits nearer its start come
 * first, then by name ignoring case, then by id.
 */
public final class ContactNameComparator implements Comparator<Contact> {
	private final String searchText;

	public ContactNameComparator(final String searchText) {
		this.searchText = searchText == null ? "" : searchText;
	}

	@Override
	public int compare(final Contact a, final Contact b) {
		int byPlace = Integer.compare(place(a), place(b));
		if (byPlace != 0) {
			return byPlace;
		}
		int byName = text(a.contactName).compareToIgnoreCase(text(b.contactName));
		if (byName != 0) {
			return byName;
		}
		return text(a.contactId).compareTo(text(b.contactId));
	}

	private int place(final Contact contact) {
		int index = text(contact.contactId).indexOf(searchText);
		return index < 0 ? Integer.MAX_VALUE : index;
	}

	private static String text(final String value) {
		return value == null ? "" : value;
	}
}
