package com.landalia.fragment;

import android.content.DialogInterface;

/**
 * Sets the fragment's connectCancelled when the wait dialog is cancelled during a connect.
 */
final class ContactMenuCancelListener implements DialogInterface.OnCancelListener {
    final ContactMenuListener parent;

    ContactMenuCancelListener(ContactMenuListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        parent.frag.connectCancelled = true;
    }
}
