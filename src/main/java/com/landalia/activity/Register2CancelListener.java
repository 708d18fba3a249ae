/*
 * Sets dialogCanceled on RegisterActivity2 when the dialog it listens to is canceled;
 * Register2Task then skips its toasts and the success login broadcast.
 */
package com.landalia.activity;

import android.content.DialogInterface;

final class Register2CancelListener implements android.content.DialogInterface.OnCancelListener{

    final RegisterActivity2 activity;

    Register2CancelListener(RegisterActivity2 registerActivity)
    {
        super();
        activity = registerActivity;
    }

    public final void onCancel(DialogInterface dialog)
    {
    	activity.dialogCanceled = true;
    }
}
