package com.landalia.fragment;

import android.view.View;

/**
 * Set on an expanded area: a later click calls collapseArea for the same group.
 */
final class ExpandClickListener implements View.OnClickListener {
    final ExpandAreaThread parent;

    private final int group;

    ExpandClickListener(ExpandAreaThread parent, int group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        parent.frag.collapseArea(group);
    }
}
