/*
 * Handles the normal dialog's first button by dismissing the dialog, then calling confirmCallback
 * without a null check, so that callback must be set.
 */
package com.landalia.widget;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogConfirmListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    public final void onClick(View v) {
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
        dialog.confirmCallback.onDialogConfirm();
    }
}
