package com.landalia.widget;

import android.view.View;

final class InputCancelListener implements View.OnClickListener {
    final InputDialog dialog;
    private final View view;

    InputCancelListener(InputDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    public final void onClick(View v) {
        // The dialog hides only when no cancel callback is set; with one set, the click leaves it
        // open.
        if (dialog.cancelCallback == null) {
            dialog.hide(view);
        } else {
            // the cancel callback declares no method, so nothing is done here
        }
    }
}
