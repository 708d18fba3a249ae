/*
 * Sets the activity's isCanceled flag when the dialog is cancelled. The phone check and code tasks
 * read this flag to skip their toasts and navigation.
 */
package com.landalia.activity;

import android.content.DialogInterface;

final class VerifyPhoneDialogCancelListener implements DialogInterface.OnCancelListener {
	final VerifyPhoneActivity activity;

	VerifyPhoneDialogCancelListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.isCanceled = true;
	}
}
