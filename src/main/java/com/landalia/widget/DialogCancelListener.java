/*
 * Handles the normal dialog's second button. With no alternate callback it cancels the dialog if
 * one exists; otherwise it only runs the callback and leaves the dialog open.
 */
package com.landalia.widget;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogCancelListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    public final void onClick(View v) {
        if (dialog.alternateCallback == null) {
            if (dialog.dialog != null) {
                dialog.dialog.cancel();
            }
        } else {
            dialog.alternateCallback.onAlternateClick();
        }
    }
}
