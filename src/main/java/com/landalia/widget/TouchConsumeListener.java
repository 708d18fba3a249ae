/*
 * Set on the input dialog's root view; returning true consumes every touch that reaches it.
 */
package com.landalia.widget;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    final InputDialog dialog;

    TouchConsumeListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
