/*
 * Runs when the input dialog's scale-in animation ends. It toggles the soft keyboard through the
 * input view's context, so the keyboard changes only after the panel has finished growing.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class InputAnimationListener implements Animation.AnimationListener {
    final InputDialog dialog;

    InputAnimationListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        ((InputMethodManager) dialog.inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
