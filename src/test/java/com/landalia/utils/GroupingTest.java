/*
 * Plain JUnit tests of two orderings. GroupedData and ItemComparator group "name:code" items by
 * first letter, and ContactNameComparator orders dial-pad matches by where the typed digits stand
 * in the id.
 */
package com.landalia.utils;

import static org.junit.Assert.assertEquals;

import com.landalia.data.Contact;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The country list's letter groups and the dial pad's result order.
 */
public class GroupingTest {
	@Test
	public void groupsCountriesByLetterInOrder() {
		// The steps of SearchListAdapter.sortGroups.
		GroupedData data = new GroupedData();
		ItemComparator comparator = new ItemComparator();
		// Letter case is mixed on purpose, and "1 Test" starts with a digit.
		for (String item : new String[] { "chile:56", "Austria:43", "Canada:1", "1 Test:0", "albania:355", "Brazil:55" }) {
			data.getGroupList().add(item);
		}
		// The groups are sorted first, and then each group's children are sorted in turn.
		data.getGroupList().sortGroups(comparator);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < data.getGroupList().getGroupCount(); i++) {
			Collections.sort(data.getGroupList().getGroup(i), comparator);
			// SearchListAdapter titles a group by its first child.
			shown.append(GroupedData.getGroupTitle(data.getGroupList().getChild(i, 0))).append(data.getGroupList().getGroup(i));
		}
		// Letters group regardless of case, so "albania" and "Austria" share A. The digit-led item
		// goes under "#", which comes first.
		assertEquals("#[1 Test:0]A[albania:355, Austria:43]B[Brazil:55]C[Canada:1, chile:56]", shown.toString());
	}

	private static Contact contact(final String id, final String name) {
		Contact contact = new Contact();
		contact.contactId = id;
		contact.contactName = name;
		return contact;
	}

	@Test
	public void ordersDialPadResultsByWhereTheDigitsStand() {
		List<Contact> results = new ArrayList<Contact>();
		results.add(contact("9912", "a"));
		results.add(contact("5123", "b"));
		results.add(contact("1200", "zed"));
		results.add(contact("1234", "Yard"));
		// For "12", ids 1234 and 1200 hold it at index 0 and tie, so "Yard" comes before "zed" by
		// name. 5123 (index 1) and 9912 (index 2) follow.
		Collections.sort(results, new ContactNameComparator("12"));
		StringBuilder ids = new StringBuilder();
		for (Contact c : results) {
			ids.append(c.contactId).append(' ');
		}
		assertEquals("1234 1200 5123 9912", ids.toString().trim());
	}
}
