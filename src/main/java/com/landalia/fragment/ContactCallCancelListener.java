package com.landalia.fragment;

import android.content.DialogInterface;

/**
 * Sets the fragment's connectCancelled when the connect wait dialog is cancelled.
 */
final class ContactCallCancelListener implements DialogInterface.OnCancelListener {
    final ContactCallMenuListener parent;

    ContactCallCancelListener(ContactCallMenuListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        parent.frag.connectCancelled = true;
    }
}
