/*
 * Click listener holding a FaultFragment whose onClick is empty, so clicks routed here do nothing.
 */
package com.landalia.fragment;

import android.view.View;

final class FaultClickListener implements View.OnClickListener {
    final FaultFragment fragment;

    FaultClickListener(final FaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
    }

}
