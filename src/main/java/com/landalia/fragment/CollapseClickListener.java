package com.landalia.fragment;

import android.view.View;

/**
 * Set on a collapsed area: a later click calls expandArea for the same group.
 */
final class CollapseClickListener implements View.OnClickListener {
    final CollapseAreaThread parent;

    private final int group;

    CollapseClickListener(CollapseAreaThread parent, int group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        parent.frag.expandArea(group);

    }
}
