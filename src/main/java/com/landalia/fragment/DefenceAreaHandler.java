/*
 * Handler callback for the defence-area fragment: message 17 resizes one content layout and
 * message 18 changes one area's background.
 */
package com.landalia.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.landalia.R;

final class DefenceAreaHandler implements Handler.Callback {
    final DefenceAreaControlFrag frag;

    DefenceAreaHandler(DefenceAreaControlFrag defenceAreaControlFrag) {
        this.frag = defenceAreaControlFrag;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // arg1 picks the content layout and arg2 is the new height in pixels. For example,
                // arg1 3 and arg2 0 give layout 3 zero height.
                int layoutIndex = msg.arg1;
                int value = msg.arg2;
                LinearLayout layout = frag
                        .getContentLayout(layoutIndex);
                LinearLayout.LayoutParams paramsLayout = (LinearLayout.LayoutParams) layout
                        .getLayoutParams();
                paramsLayout.height = value;
                layout.setLayoutParams(paramsLayout);
                break;
            case 18:
                int index = msg.arg1;
                // Only index 8 gets the bottom background, and any other index leaves its area
                // unchanged.
                if (index == 8) {
                    frag.getAreaLayout(index)
                            .setBackgroundResource(R.drawable.tiao_bg_bottom);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
