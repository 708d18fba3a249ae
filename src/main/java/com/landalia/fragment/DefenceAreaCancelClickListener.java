/*
 * Click handler tied to one group and item of the defence-area screen. Each click calls
 * showLearnCodeDialog on the fragment with those stored values.
 */
package com.landalia.fragment;

import android.view.View;

final class DefenceAreaCancelClickListener implements View.OnClickListener {
    final DefenceAreaControlFrag frag;

    private final int group;

    private final int item;

    DefenceAreaCancelClickListener(DefenceAreaControlFrag frag, int group,
                                   int item) {
        this.frag = frag;
        this.group = group;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        frag.showLearnCodeDialog(group, item);
    }
}
