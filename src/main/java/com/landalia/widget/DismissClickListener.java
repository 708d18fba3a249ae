/*
 * Closes the about dialog when its content is clicked, and does nothing if no dialog has been
 * created yet.
 */
package com.landalia.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    DismissClickListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    public final void onClick(View v) {
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
    }
}
