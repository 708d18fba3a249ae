/*
 * Runs on its own thread and animates an expand by sending heights to the fragment's handler. The
 * layout to rewire is passed in rather than looked up. A 200 px dimension takes 20 steps, about
 * 400 ms, and unlike the collapse no closing message follows the last step.
 */
package com.landalia.fragment;

import android.os.Message;
import android.widget.RelativeLayout;

import com.landalia.R;
import com.landalia.utils.Utils;

/**
 * Grows the group's content height from 0 in 10 px steps every 20 ms, sending each step as message
 * 17.
 */
final class ExpandAreaThread extends Thread {
    final DefenceAreaControlFrag frag;

    /**
     * The area's clickable layout, which gets the next click listener when the expand ends.
     */
    private final RelativeLayout layout;

    private final int group;

    ExpandAreaThread(DefenceAreaControlFrag frag, int group,
                       RelativeLayout layout) {
        super();
        this.frag = frag;
        this.group = group;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Read on every run, so the expand always aims at the current dimension.
        int fullHeight = (int) frag.context
                .getResources().getDimension(R.dimen.defen_area_expand_view_height);
        int h = 0;
        // The last step can pass the dimension. For example, a 95 px dimension ends at 100.
        while (h < fullHeight) {
            h += 10;
            Message msg = new Message();
            msg.what = 17;
            msg.arg1 = group;
            // Sent unclamped, so the last message can carry a height above the dimension.
            msg.arg2 = h;
            frag.handler.sendMessage(msg);
            Utils.sleep(20L);
        }
        // Afterwards the area is free again, and its next click calls collapseArea.
        frag.setAreaBusy(group, false);
        layout.setOnClickListener(new ExpandClickListener(this,
                group));
    }
}
