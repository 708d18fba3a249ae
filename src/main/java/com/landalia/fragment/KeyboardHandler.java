package com.landalia.fragment;

import android.os.Handler;
import android.os.Message;

final class KeyboardHandler extends Handler {
    final KeyboardFrag fragment;

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;
            // KeyboardSearchThread sends 17 once the result list is filled and sorted. The adapter
            // is updated here, on the thread that created this handler.
            case 17:
                fragment.resultAdapter.updateData(fragment.resultList);
                break;
        }
    }

    KeyboardHandler(final KeyboardFrag KeyboardFrag) {
        fragment = KeyboardFrag;
    }
}
