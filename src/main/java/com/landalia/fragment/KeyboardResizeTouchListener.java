/*
 * Lets a drag resize the keyboard fragment's result layout by adding each vertical movement to the
 * layout's height.
 */
package com.landalia.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class KeyboardResizeTouchListener implements View.OnTouchListener {
    boolean dragging;
    int startY;
    int startHeight;
    final KeyboardFrag fragment;

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        int offsetY = 0;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.resultLayout
                .getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The height is captured on down, and each move then adds only the change since
                // the previous event: down at y 100 with height 300, a move to y 130 gives 330,
                // then a move to y 120 gives 320.
                startHeight = layoutParams.height;
                startY = (int) event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                offsetY = (int) (event.getY() - startY);
                startY = (int) event.getY();
                startHeight = startHeight + offsetY;
                layoutParams.height = startHeight;
                fragment.resultLayout.setLayoutParams(layoutParams);
                Log.e("my", "" + startHeight);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // Returning true consumes every event, which is what lets the move events after the down
        // reach this listener.
        return true;
    }

    KeyboardResizeTouchListener(final KeyboardFrag fragment) {
        this.fragment = fragment;
        dragging = false;
    }
}
