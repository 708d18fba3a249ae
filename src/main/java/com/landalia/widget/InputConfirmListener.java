/*
 * Handles the input dialog's positive button. When a confirm callback is set it only calls it and
 * the panel stays visible; otherwise it hides the panel.
 */
package com.landalia.widget;

import android.view.View;

final class InputConfirmListener implements View.OnClickListener {
    final InputDialog dialog;
    private final View view;

    InputConfirmListener(InputDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    public final void onClick(View v) {
        if (dialog.confirmCallback != null) {
            dialog.confirmCallback.onConfirm();
        } else {
            dialog.hide(view);
        }
    }
}
