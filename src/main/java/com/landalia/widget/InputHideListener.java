/*
 * Completes InputDialog.hide: once the scale-out animation ends, it sets the dialog panel and its
 * root view to GONE. hide makes the panel VISIBLE first so the animation plays on a visible panel.
 */
package com.landalia.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class InputHideListener implements Animation.AnimationListener {
    final InputDialog dialog;
    private final LinearLayout layout;
    private final View view;

    InputHideListener(InputDialog dialog, LinearLayout layout, View view) {
        this.dialog = dialog;
        this.layout = layout;
        this.view = view;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // The panel and the root leave the layout only after the scale-out has played.
        layout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }
}
