package com.landalia.fragment;

import com.landalia.data.AlarmDao;
import com.landalia.data.Contact;
import com.landalia.utils.ContactNameComparator;
import com.landalia.global.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Worker that keeps the owner's contacts whose contactId contains searchText, sorts them with
 * ContactNameComparator, and posts them with message 17 so the result list and the list view are
 * refreshed together on the handler's thread.
 */
final class KeyboardSearchThread extends Thread {
    final KeyboardTextWatcher watcher;

    @Override
    public final void run() {
        // The matches are gathered in a list of this search's own; the shared resultList, which
        // the main thread reads, is only replaced by the handler.
        final String searchText = KeyboardFrag.searchText;
        final List<Contact> results = new ArrayList<Contact>();
        final List<Contact> list = AlarmDao.findContacts(watcher.fragment.context,
                AppConfig.currentUserId);
        for (final Contact contact : list) {
            if (contact.contactId.contains(searchText)) {
                results.add(contact);
            }
        }
        Collections.sort(results, new ContactNameComparator(searchText));
        watcher.fragment.handler.obtainMessage(17, results).sendToTarget();
    }

    KeyboardSearchThread(final KeyboardTextWatcher watcher) {
        this.watcher = watcher;
    }
}
