package com.landalia.fragment;

import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.landalia.utils.ContactNameComparator;
import com.landalia.global.AppConfig;

import java.util.Collections;
import java.util.List;

/**
 * Worker that keeps the owner's contacts whose contactId contains searchText, sorts them with
 * ContactNameComparator, and posts message 17 so the list view is refreshed on the handler's
 * thread.
 */
final class KeyboardSearchThread extends Thread {
    final KeyboardTextWatcher watcher;

    @Override
    public final void run() {
        // resultList is cleared and refilled on this worker thread before the handler is notified.
        watcher.fragment.resultList.clear();
        final List<Contact> list = AlarmDao.findContacts(watcher.fragment.context,
                AppConfig.currentUserId);
        for (final Contact contact : list) {
            if (contact.contactId.contains(KeyboardFrag.searchText)) {
                watcher.fragment.resultList.add(contact);
            }
        }
        final ContactNameComparator contactNameComparator = new ContactNameComparator(KeyboardFrag.searchText);
        Collections.sort(watcher.fragment.resultList, contactNameComparator);
        watcher.fragment.handler.sendEmptyMessage(17);
    }

    KeyboardSearchThread(final KeyboardTextWatcher KeyboardTextWatcher) {
        watcher = KeyboardTextWatcher;
    }
}
