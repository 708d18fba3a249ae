package com.landalia.fragment;

import android.view.View;

/**
 * A later click on the layout calls startArea for the same group.
 */
final class ExpandClickListener implements View.OnClickListener {
    final CollapseViewThread parent;

    private final int group;

    ExpandClickListener(CollapseViewThread parent, int group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        parent.frag.startArea(group);
    }
}
