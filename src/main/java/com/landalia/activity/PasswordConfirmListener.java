/*
 * Confirm handler for the password prompt of ModifyAccountPhoneActivity2. It checks the entered
 * login password, then hides the prompt and shows a wait dialog. Last, it starts
 * ModifyAccountPhoneWithCodeTask with the phone, country code and verification code fixed at
 * construction.
 */
package com.landalia.activity;

import com.landalia.utils.ToastUtil;
import com.landalia.widget.ConfirmCallback;
import com.landalia.widget.MessageDialog;

final class PasswordConfirmListener implements ConfirmCallback {

    final ModifyAccountPhoneActivity2 activity;
    private final String phone;
    private final String countryCode;
    private final String code;

    PasswordConfirmListener(ModifyAccountPhoneActivity2 modifyActivity, String phone, String countryCode, String code) {
        activity = modifyActivity;
        this.phone = phone;
        this.countryCode = countryCode;
        this.code = code;
    }

    @Override
    public final void onConfirm() {
        String password = activity.inputDialog.getInput();
        // Only the trimmed text is tested for blankness; the untrimmed input is what gets sent,
        // and on blank input the prompt stays open.
        if ("".equals(password.trim())) {
            ToastUtil.show(activity.context, com.landalia.R.string.input_login_pwd);
        } else {
        	activity.inputDialog.hide(activity.dialogMask);
            // The wait dialog is built once and reused while the field still holds it.
            if (activity.waitDialog == null) {
                activity.waitDialog = new MessageDialog(activity.context, activity.context.getResources().getString(com.landalia.R.string.verification), "", "", "");
                activity.waitDialog.setMode(2);
            }
            // The task takes the country code before the verification code. Swapping them would
            // store the wrong country code on success.
            activity.waitDialog.showByMode();
            (new ModifyAccountPhoneWithCodeTask(activity, password, phone, countryCode, code)).execute();
        }
    }
}
