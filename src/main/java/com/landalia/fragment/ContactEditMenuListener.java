/*
 * Handles a single-entry contact menu: position 0 opens ModifyContactActivity with the contact as
 * the "contact" extra, and any other position does nothing.
 */
package com.landalia.fragment;

import android.content.Intent;

import com.landalia.activity.ModifyContactActivity;
import com.landalia.data.Contact;
import com.lib.menu.OnMenuItemListener;

final class ContactEditMenuListener implements OnMenuItemListener {
    final ContactFrag frag;

    private final Contact contact;

    ContactEditMenuListener(ContactFrag frag, Contact contact) {
        this.frag = frag;
        this.contact = contact;
    }

    @Override
    public final void onMenuItem(int position) {
        switch (position) {
            case 0: {// 修改
                Intent intent = new Intent();
                intent.setClass(frag.context, ModifyContactActivity.class);
                intent.putExtra("contact", contact);
                // The activity is started through the fragment's context rather than through the
                // fragment itself.
                frag.context.startActivity(intent);
                break;
            }
        }
    }
}
