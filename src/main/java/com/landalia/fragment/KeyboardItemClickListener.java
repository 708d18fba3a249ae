/*
 * Copies the contactId of the tapped search result into the keyboard fragment's input field.
 */
package com.landalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.landalia.data.Contact;

final class KeyboardItemClickListener implements AdapterView.OnItemClickListener {
    final KeyboardFrag fragment;

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position,
                                  final long id) {
        // position indexes resultList, which KeyboardHandler refills and hands to the adapter
        // together, keeping the rows and the list aligned.
        final Contact contact = fragment.resultList.get(position);
        fragment.inputText.setText(contact.contactId);
    }

    KeyboardItemClickListener(final KeyboardFrag fragment) {
        this.fragment = fragment;
    }
}
