package com.landalia.fragment;

import com.landalia.R;
import com.landalia.widget.DialogConfirmCallback;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

/**
 * Confirm callback for clearing defence areas. It shows a "clearing" dialog and sends
 * setDefenceArea with startIndex, endIndex and a final argument of 1.
 */
final class DefenceAreaClearListener implements DialogConfirmCallback {
    private final int startIndex;
    private final int endIndex;
    final DefenceAreaControlFrag frag;

    @Override
    public final void onDialogConfirm() {
        // The dialog is created once and reused on later confirms.
        if (frag.learnCodeDialog == null) {
            frag.learnCodeDialog = new MessageDialog(frag.context,
                    frag.context.getResources().getString(R.string.clearing), "",
                    "", "");
            frag.learnCodeDialog.setMode(2);
        }
        frag.learnCodeDialog.showByMode();
        // The pending fields are set before the request is sent, so they are already in place when
        // a reply arrives.
        frag.pendingCell = 1;
        frag.pendingCode = startIndex;
        frag.pendingArea = endIndex;
        P2PManager.getInstance().setDefenceArea(frag.contact.contactId,
                frag.contact.contactPassword, startIndex, endIndex, 1);
    }

    DefenceAreaClearListener(final DefenceAreaControlFrag DefenceAreaControlFrag, final int startIndex, final int endIndex) {
        frag = DefenceAreaControlFrag;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
