/*
 * Sets dialogCanceled on RegisterActivity when the watched dialog is canceled; RegisterCheckTask
 * then drops its toasts, navigation and 998 retries.
 */
package com.landalia.activity;

import android.content.DialogInterface;

final class RegisterCancelListener implements android.content.DialogInterface.OnCancelListener{

    final RegisterActivity activity;

    RegisterCancelListener(RegisterActivity registerActivity)
    {
        super();
        activity = registerActivity;
    }

    public final void onCancel(DialogInterface dialog)
    {
    	activity.dialogCanceled = true;
    }
}
