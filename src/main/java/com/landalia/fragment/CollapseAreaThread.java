/*
 * Runs on its own thread and animates a collapse by sending heights to the fragment's handler
 * instead of resizing the layout itself. It takes about one step per 10 px, so a 200 px height
 * takes 20 steps and about 400 ms.
 */
package com.landalia.fragment;

import android.os.Message;

import com.landalia.R;
import com.landalia.utils.Utils;

/**
 * Shrinks the group's content height from the dimension value down to zero, in 10 px steps every
 * 20 ms, each step sent as message 17.
 */
final class CollapseAreaThread extends Thread {
    final DefenceAreaControlFrag frag;

    private final int group;

    CollapseAreaThread(DefenceAreaControlFrag frag, int group) {
        super();
        this.frag = frag;
        this.group = group;
    }

    @Override
    public final void run() {
        // Read on every run, so the collapse always starts from the full dimension, whatever
        // height the area shows at that moment.
        int fullHeight = (int) frag.context
                .getResources().getDimension(R.dimen.defen_area_expand_view_height);
        int h = fullHeight;
        // The last step stops at zero. For example, a 95 px height ends at 5, then 0.
        while (h > 0) {
            h -= 10;
            Message msg = new Message();
            msg.what = 17;
            msg.arg1 = group;
            // Clamped so the handler never receives a negative height.
            msg.arg2 = Math.max(h, 0);
            frag.handler.sendMessage(msg);
            Utils.sleep(20L);
        }
        // After the last step, sends message 18, frees the area, and makes its next click call
        // expandArea.
        Message msg = new Message();
        msg.what = 18;
        msg.arg1 = group;
        frag.handler.sendMessage(msg);
        frag.setAreaBusy(group, false);
        frag.getAreaLayout(group)
                .setOnClickListener(
                        new CollapseClickListener(this, group));
    }
}
