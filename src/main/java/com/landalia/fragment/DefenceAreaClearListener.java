/*
 * Turns a confirmed clear dialog into a setDefenceArea request for one group and item of a
 * DefenceAreaControlFrag.
 */
package com.landalia.fragment;

import com.landalia.R;
import com.landalia.widget.DialogConfirmCallback;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

/**
 * Confirm callback for clearing defence areas. It shows a "clearing" dialog and sends
 * setDefenceArea with the group, the item and type 1.
 */
final class DefenceAreaClearListener implements DialogConfirmCallback {
    private final int group;
    private final int item;
    final DefenceAreaControlFrag frag;

    @Override
    public final void onDialogConfirm() {
        // The dialog is built once and reused on later confirms; setMode(2) runs only when it is
        // created.
        if (frag.learnCodeDialog == null) {
            frag.learnCodeDialog = new MessageDialog(frag.context,
                    frag.context.getResources().getString(R.string.clearing), "",
                    "", "");
            frag.learnCodeDialog.setMode(2);
        }
        frag.learnCodeDialog.showByMode();
        // The pending type, group and item are stored on the fragment before the request goes out,
        // so they already name this target when the request is sent.
        frag.pendingType = 1;
        frag.pendingGroup = group;
        frag.pendingItem = item;
        P2PManager.getInstance().setDefenceArea(frag.contact.contactId,
                frag.contact.contactPassword, group, item, 1);
    }

    DefenceAreaClearListener(final DefenceAreaControlFrag frag, final int group, final int item) {
        this.frag = frag;
        this.group = group;
        this.item = item;
    }
}
