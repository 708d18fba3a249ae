package com.landalia.fragment;

import android.view.View;

/**
 * A later click on the area calls startAreaAnimation for the same group.
 */
final class CollapseClickListener implements View.OnClickListener {
    final ExpandViewThread parent;

    private final int group;

    CollapseClickListener(ExpandViewThread parent, int group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        parent.frag.startAreaAnimation(group);

    }
}
