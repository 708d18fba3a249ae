package com.landalia.fragment;

import android.os.Handler;
import android.os.Message;

import com.landalia.data.Contact;

import java.util.List;

final class KeyboardHandler extends Handler {
    final KeyboardFrag fragment;

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;
            // KeyboardSearchThread sends 17 with its filled and sorted matches. The result list and
            // the adapter are updated here, on the thread that created this handler.
            case 17:
                fragment.resultList.clear();
                fragment.resultList.addAll((List<Contact>) msg.obj);
                fragment.resultAdapter.updateData(fragment.resultList);
                break;
        }
    }

    KeyboardHandler(final KeyboardFrag fragment) {
        this.fragment = fragment;
    }
}
