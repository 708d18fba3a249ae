/*
 * Applies device replies for the alarm settings screen to the AlarmControlFrag it was built with,
 * covering bound alarm IDs, the alarm email, motion detection and the buzzer. RET_ actions carry
 * either data or the result of a set request. A successful bind-ID set and every email set reply
 * lead to a fresh get through P2PManager, while a successful motion or buzzer set adopts the value
 * the fragment stored before sending. ACK_RET_ actions carry a result code: 9999 is answered by
 * broadcasting CONTROL_SETTING_PWD_ERROR, and 9998 by sending the same request again with the
 * fragment's contact ID and password. Every RET_GET branch ends with the matching setXxxIdle call.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.p2p.core.P2PManager;

final class AlarmControlReceiver extends BroadcastReceiver {

    /**
     * Every branch reads and writes this fragment's fields and views directly, so they must be
     * initialised before any broadcast is delivered.
     */
    final AlarmControlFrag fragment;

    AlarmControlReceiver(AlarmControlFrag alarmControlFrag) {
        fragment = alarmControlFrag;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is compared against each known string in turn; an action matching none of
        // them falls through every branch and is ignored.
        if (intent.getAction().equals("com.landalia.RET_GET_BIND_ALARM_ID")) {
            //获取一键撤布防ID成功

            String[] alarmIds = intent.getStringArrayExtra("data");
            // max_count falls back to 0 when absent, while the data array is used without a check,
            // so the reply must carry it.
            int maxCount = intent.getIntExtra("max_count", 0);
            // Saved so that an ACK 9998 for a set request can resend this same list with its
            // length as the count.
            fragment.alarmIds = alarmIds;

            // Cleared first so the bar shows only the IDs of this reply instead of appending them
            // to the earlier ones.
            fragment.addBar.clearItems();
            fragment.addBar.setMaxCount(maxCount);
            for (int i = 0; i < alarmIds.length; i++) {
                fragment.addBar.addItem(alarmIds[i]);
            }
            fragment.setAlarmIdIdle();
        } else if (intent.getAction().equals("com.landalia.RET_SET_BIND_ALARM_ID")) {
            //设置一键撤布防ID成功，重新获取
            int set_result = intent.getIntExtra("result", -1);
            // The wait dialog is closed whatever the result and the field is nulled, so the same
            // check skips it on later replies.
            if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                fragment.waitDialog.dismiss();
                fragment.waitDialog = null;
            }
            if (set_result == 0) {
                // The bar is emptied now and refilled when the RET_GET_BIND_ALARM_ID reply to the
                // request below arrives.
                fragment.addBar.clearItems();
                //设置成功，重新获取
                P2PManager.getInstance().getBindAlarmId(fragment.contact.contactId, fragment.contact.contactPassword);
                ToastUtil.show(fragment.context, R.string.modify_success);
            } else {
                // The failure toast appears only while isResumedState() returns true; the success
                // toast has no such check.
                if (fragment.isResumedState()) {
                    ToastUtil.show(fragment.context, R.string.operator_error);
                }
            }
        } else if (intent.getAction().equals("com.landalia.RET_GET_ALARM_EMAIL")) {
            String email = intent.getStringExtra("email");
            // An empty email shows the unbound label; a null extra would fail on equals, so the
            // reply must carry the key.
            if (email.equals("")) {
                fragment.emailText.setText(R.string.unbound);
            } else {
                fragment.emailText.setText(email);
            }
            fragment.setEmailIdle();
        } else if (intent.getAction().equals("com.landalia.RET_SET_ALARM_EMAIL")) {
            //设置邮箱成功,重新获取
            P2PManager.getInstance().getAlarmEmail(fragment.contact.contactId, fragment.contact.contactPassword);
        } else if (intent.getAction().equals("com.landalia.RET_GET_MOTION")) {
            //获取移动侦测成功
            int status = intent.getIntExtra("motionState", -1);
            // Only 1 means enabled; 0, any other value and the -1 default all show the unchecked
            // box.
            if (status == 1) {
                fragment.motionState = 1;
                fragment.motionImg.setBackgroundResource(R.drawable.ic_checkbox_on);
            } else {
                fragment.motionState = 0;
                fragment.motionImg.setBackgroundResource(R.drawable.ic_checkbox_off);
            }
            fragment.setMotionIdle();
        } else if (intent.getAction().equals("com.landalia.RET_SET_MOTION")) {
            //设置移动侦测成功，重新获取
            int result = intent.getIntExtra("result", -1);
            if (result == 0) {

                // A successful set adopts motionValue, the value the fragment stored before
                // sending, without asking the device again.
                if (fragment.motionValue == 1) {
                    fragment.motionState = 1;
                    fragment.motionImg.setBackgroundResource(R.drawable.ic_checkbox_on);
                } else {
                    fragment.motionState = 0;
                    fragment.motionImg.setBackgroundResource(R.drawable.ic_checkbox_off);
                }
                fragment.setMotionIdle();
                ToastUtil.show(fragment.context, R.string.modify_success);
            } else {
                // Idle is restored on failure as well, so the control is released whichever way
                // the request ended.
                fragment.setMotionIdle();
                ToastUtil.show(fragment.context, R.string.operator_error);
            }
        } else if (intent.getAction().equals("com.landalia.RET_GET_BUZZER")) {
            //获取警号成功
            int buzzerState = intent.getIntExtra("buzzerState", -1);
            // The raw extra, including the -1 default, is passed on, and setBuzzerState decides
            // how to show it.
            fragment.setBuzzerState(buzzerState);
            fragment.setBuzzerIdle();
        } else if (intent.getAction().equals("com.landalia.RET_SET_BUZZER")) {
            //设置警号成功
            int result = intent.getIntExtra("result", -1);
            if (result == 0) {
                // As with motion, success adopts buzzerValue instead of fetching the state again.
                fragment.setBuzzerState(fragment.buzzerValue);
                fragment.setBuzzerIdle();
                ToastUtil.show(fragment.context, R.string.modify_success);
            } else {
                fragment.setBuzzerIdle();
                ToastUtil.show(fragment.context, R.string.operator_error);
            }
        } else if (intent.getAction().equals("com.landalia.ACK_RET_GET_NPC_SETTINGS")) {
            int result = intent.getIntExtra("result", -1);
            // Codes other than 9999 and 9998, including the -1 default, are ignored in every ACK
            // branch.
            if (result == 9999) {
                Intent intent_psw_error = new Intent();
                intent_psw_error.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                fragment.context.sendBroadcast(intent_psw_error);
            } else if (result == 9998) {
                //超时重发
                Log.e("my", "net error resend:get npc settings");
                // Each 9998 reply sends one more request, so repeated timeouts keep resending.
                P2PManager.getInstance().getNpcSettings(fragment.contact.contactId, fragment.contact.contactPassword);
            }
        } else if (intent.getAction().equals("com.landalia.ACK_RET_SET_BIND_ALARM_ID")) {
            int result = intent.getIntExtra("result", -1);
            if (result == 9999) {
                // The wait dialog is closed before the password error is reported, as on
                // RET_SET_BIND_ALARM_ID.
                if (fragment.waitDialog != null && fragment.waitDialog.isShowing()) {
                    fragment.waitDialog.dismiss();
                    fragment.waitDialog = null;
                }

                Intent intent_psw_error = new Intent();
                intent_psw_error.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                fragment.context.sendBroadcast(intent_psw_error);
            } else if (result == 9998) {
                Log.e("my", "net error resend:set alarm bind id");
                // Resends the fragment's current alarmIds, such as the list stored on
                // RET_GET_BIND_ALARM_ID, with its length as the count; alarmIds must be non-null
                // here.
                P2PManager.getInstance().setBindAlarmId(fragment.contact.contactId, fragment.contact.contactPassword, fragment.alarmIds.length, fragment.alarmIds);
            }
        } else if (intent.getAction().equals("com.landalia.ACK_RET_GET_BIND_ALARM_ID")) {
            //获取一键撤布防ID回复
            int result = intent.getIntExtra("result", -1);
            if (result == 9999) {
                Intent intent_psw_error = new Intent();
                intent_psw_error.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                fragment.context.sendBroadcast(intent_psw_error);
            } else if (result == 9998) {
                Log.e("my", "net error resend:get alarm bind id");
                P2PManager.getInstance().getBindAlarmId(fragment.contact.contactId, fragment.contact.contactPassword);
            }
        } else if (intent.getAction().equals("com.landalia.ACK_RET_GET_ALARM_EMAIL")) {
            //获取邮箱回复
            int result = intent.getIntExtra("result", -1);
            if (result == 9999) {
                Intent intent_psw_error = new Intent();
                intent_psw_error.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                fragment.context.sendBroadcast(intent_psw_error);
            } else if (result == 9998) {
                Log.e("my", "net error resend:get alarm email");
                P2PManager.getInstance().getAlarmEmail(fragment.contact.contactId, fragment.contact.contactPassword);
            }
        } else if (intent.getAction().equals("com.landalia.ACK_RET_SET_MOTION")) {
            //移动侦测设置回复
            int result = intent.getIntExtra("result", -1);
            if (result == 9999) {
                Intent intent_psw_error = new Intent();
                intent_psw_error.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                fragment.context.sendBroadcast(intent_psw_error);
            } else if (result == 9998) {
                Log.e("my", "net error resend:set npc settings motion");
                // Resends the same motionValue that the successful RET_SET_MOTION branch would
                // adopt.
                P2PManager.getInstance().setMotion(fragment.contact.contactId, fragment.contact.contactPassword, fragment.motionValue);
            }
        } else if (intent.getAction().equals("com.landalia.ACK_RET_SET_BUZZER")) {
            //警号设置回复
            int result = intent.getIntExtra("result", -1);
            if (result == 9999) {
                Intent intent_psw_error = new Intent();
                intent_psw_error.setAction("com.landalia.CONTROL_SETTING_PWD_ERROR");
                fragment.context.sendBroadcast(intent_psw_error);
            } else if (result == 9998) {
                Log.e("my", "net error resend:set npc settings buzzer");
                // Resends buzzerValue, the value RET_SET_BUZZER applies on success.
                P2PManager.getInstance().setBuzzer(fragment.contact.contactId, fragment.contact.contactPassword, fragment.buzzerValue);
            }
        }
    }
}
