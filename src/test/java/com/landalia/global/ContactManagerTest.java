/*
 * Checks that ContactManager stores contacts under AppConfig.currentUserId. A contact added and
 * updated for user A is found with its new name, and it is not found once another user is signed
 * in.
 */
package com.landalia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.landalia.data.Contact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts are found, added and changed for the signed-in user only.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {
	@After
	public void signOut() {
		// The signed-in id is static, so it is reset after each test.
		AppConfig.currentUserId = "";
	}

	@Test
	public void keepsTheSignedInUsersContacts() {
		AppConfig.currentUserId = "A";
		Contact contact = new Contact();
		contact.contactId = "1001";
		contact.contactName = "door";
		ContactManager.addContact(contact);

		Contact found = ContactManager.findContactById("1001");
		found.contactName = "gate";
		// The found contact is changed and passed to updateContact. The next lookup returns the
		// new name.
		ContactManager.updateContact(found);
		assertEquals("gate", ContactManager.findContactById("1001").contactName);

		AppConfig.currentUserId = "B";
		// The same id under user B finds nothing, because lookups follow the current user.
		assertNull(ContactManager.findContactById("1001"));
	}
}
