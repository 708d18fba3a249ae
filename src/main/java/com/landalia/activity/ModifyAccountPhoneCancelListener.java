package com.landalia.activity;

import android.content.DialogInterface;

final class ModifyAccountPhoneCancelListener implements DialogInterface.OnCancelListener{

    final ModifyAccountPhoneActivity2 activity;

    ModifyAccountPhoneCancelListener(ModifyAccountPhoneActivity2 modifyActivity)
    {
        activity = modifyActivity;
    }

    /**
     * Sets dialogCanceled, which CheckPhoneUsedTask reads to skip its "number used" toast.
     */
    public final void onCancel(DialogInterface dialog)
    {
    	activity.dialogCanceled = true;
    }
}
