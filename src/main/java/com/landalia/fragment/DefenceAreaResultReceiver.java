/*
 * Handles four broadcast actions for the defence-area screen. The get result pushes area states
 * into the fragment. The set result updates one cell and shows a toast chosen by the result code.
 * The two ACK actions either report a password error or resend the request. A resent set reuses
 * pendingGroup, pendingItem and pendingType, so those fields must still hold the values of the
 * request in flight when the ACK arrives.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landalia.R;
import com.landalia.utils.Utils;
import com.landalia.utils.ToastUtil;
import com.p2p.core.P2PManager;

import java.util.ArrayList;

/**
 * Turns defence-area broadcasts into UI updates for the fragment's contact. Set results rely on
 * pendingGroup, pendingItem and pendingType, which are saved before each request.
 */
final class DefenceAreaResultReceiver extends BroadcastReceiver {
    /**
     * Package-visible fragment reference; every branch reads or writes its state.
     */
    final DefenceAreaControlFrag frag;

    DefenceAreaResultReceiver(DefenceAreaControlFrag frag) {
        super();
        this.frag = frag;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.landalia.RET_GET_DEFENCE_AREA")) {
            // "data" is read as a raw ArrayList and handed on unchecked, so its elements must be
            // whatever applyDefenceState expects.
            ArrayList states = (ArrayList) intent
                    .getSerializableExtra("data");

            // applyDefenceState runs before resetAreas, in that order.
            frag.applyDefenceState(states);

            frag.resetAreas();
        } else if (intent.getAction().equals(
                "com.landalia.RET_SET_DEFENCE_AREA")) {
            // The progress dialog is dismissed and set to null for every set result, success or
            // not, so the next StudyStartListener confirm builds a fresh one.
            if (frag.learnCodeDialog != null) {
                frag.learnCodeDialog.dismiss();
                frag.learnCodeDialog = null;
            }
            // A missing "result" extra yields -1, which matches no code and falls through to the
            // operator_error toast.
            int result = intent.getIntExtra("result", -1);
            if (result == 0) {
                // With result 0, a pendingType of 1 was a clear request. Any other type value was
                // a learn request.
                if (frag.pendingType == 1) {
                    frag.setCellOff(frag.pendingGroup, frag.pendingItem);
                    ToastUtil.show(
                            frag.context,
                            R.string.clear_success);
                } else {
                    // 开启
                    frag.setCellOn(frag.pendingGroup, frag.pendingItem);
                    ToastUtil.show(
                            frag.context,
                            R.string.learning_success);
                }
            } else if (result == 30) {

                // 清除
                frag.setCellOff(frag.pendingGroup, frag.pendingItem);
                // Result 30 also counts as cleared, and the cell is switched off regardless of
                // pendingType.
                ToastUtil.show(
                        frag.context,
                        R.string.clear_success
                );
            } else if (result == 32) {

                // Unlike codes 0 and 30, this code takes group and item from the intent's own
                // extras, not from the pending fields.
                int group = intent.getIntExtra("group", -1);
                int item = intent.getIntExtra("item", -1);
                Log.e("my", "group:" + group + " item:"
                        + item);
                // 布防区域
                String areaName = Utils
                        .getAreaName(frag.context, group);
                // The item is shown one-based: group 1, item 0 gives Utils.getAreaName(context,
                // 1), then ":1 ", then the channel and has_been_learning strings.
                ToastUtil.show(
                        frag.context,

                        areaName + ":"
                                + (item + 1)
                                + " "
                                + frag.context.getResources().getString(
                                R.string.channel
                        )
                                + " "
                                + frag.context.getResources().getString(
                                R.string.has_been_learning
                        )
                );
            } else if (result == 41) {

                // Code 41 sends REPLACE_MAIN_CONTROL before the unsupported-function toast is
                // shown.
                Intent replaceIntent = new Intent();
                replaceIntent.setAction("com.landalia.REPLACE_MAIN_CONTROL");
                frag.context.sendBroadcast(replaceIntent);
                // 提示不支持此功能
                ToastUtil.show(
                        frag.context,
                        R.string.device_unsupport_defence_area);

            } else {
                ToastUtil.show(frag.context,
                        R.string.operator_error);
            }
        } else if (intent.getAction().equals(
                "com.landalia.ACK_RET_GET_DEFENCE_AREA")) {
            // Only 9999 and 9998 lead to an action; any other ACK result, including -1 for a
            // missing extra, is ignored.
            int result = intent.getIntExtra("result", -1);
            if (result == 9999) {
                // 密码错误
                Intent it = new Intent();
                it.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                frag.context.sendBroadcast(it);
            } else if (result == 9998) {
                Log.e("my", "net error resend:get defence area");
                // Each 9998 ACK sends one more get request with the same contact id and password.
                P2PManager.getInstance().getDefenceArea(
                        frag.contact.contactId,
                        frag.contact.contactPassword);
            }
        } else if (intent.getAction().equals(
                "com.landalia.ACK_RET_SET_DEFENCE_AREA")) {
            int result = intent.getIntExtra("result", -1);
            if (result == 9999) {
                // 密码错误
                Intent it = new Intent();
                it.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                frag.context.sendBroadcast(it);
            } else if (result == 9998) {
                Log.e("my", "net error resend:set defence area");
                // Worked case: after StudyStartListener saves group 2, item 3 and type 0, a 9998
                // ACK resends setDefenceArea(id, password, 2, 3, 0).
                P2PManager.getInstance()
                        .setDefenceArea(frag.contact.contactId,
                                frag.contact.contactPassword, frag.pendingGroup,
                                frag.pendingItem, frag.pendingType);
            }
        }
    }

}
