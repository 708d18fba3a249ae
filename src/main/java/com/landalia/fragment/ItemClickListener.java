package com.landalia.fragment;

import android.view.View;

/**
 * A click runs expandArea for the group given at construction.
 */
final class ItemClickListener implements View.OnClickListener {
    final DefenceAreaControlFrag frag;

    private final int group;

    ItemClickListener(DefenceAreaControlFrag frag, int group) {
        this.frag = frag;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        frag.expandArea(group);

    }
}
