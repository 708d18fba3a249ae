package com.landalia.fragment;

import com.landalia.R;
import com.landalia.widget.DialogConfirmCallback;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

/**
 * On confirm, starts learning one group and item. It shows the studying dialog and sends
 * setDefenceArea with type 0.
 */
final class StudyStartListener implements DialogConfirmCallback {
    final DefenceAreaControlFrag frag;

    private final int group;

    private final int item;

    StudyStartListener(DefenceAreaControlFrag frag, int group, int item) {
        this.frag = frag;
        this.group = group;
        this.item = item;
    }

    @Override
    public final void onDialogConfirm() {
        // The dialog is created only when absent. The receiver dismisses it and nulls it on any
        // set result.
        if (frag.learnCodeDialog == null) {
            frag.learnCodeDialog = new MessageDialog(
                    frag.context,
                    frag.context.getResources().getString(R.string.studying),
                    "", "", "");
            frag.learnCodeDialog.setMode(2);
        }

        frag.learnCodeDialog.showByMode();

        // 开始学习
        frag.pendingType = 0;
        // pendingType 0 marks a learn. The receiver reads these values for its toasts and resends.
        frag.pendingGroup = group;
        frag.pendingItem = item;
        P2PManager.getInstance().setDefenceArea(
                frag.contact.contactId,
                frag.contact.contactPassword, group, item, 0);
    }
}
