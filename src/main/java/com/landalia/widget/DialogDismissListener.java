/*
 * Handles the prompt dialog's OK button. With no alternate callback it dismisses rather than
 * cancels the dialog; otherwise it only runs the callback and the dialog stays open.
 */
package com.landalia.widget;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogDismissListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    public final void onClick(View v) {
        if (dialog.alternateCallback == null) {
            if (dialog.dialog != null) {
                dialog.dialog.dismiss();
            }
        } else {
            dialog.alternateCallback.onAlternateClick();
        }
    }
}
