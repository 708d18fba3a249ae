/*
 * Marks the verify phone flow as cancelled when its dialog is cancelled, so later task results
 * skip their toasts and navigation.
 */
package com.landalia.activity;

import android.content.DialogInterface;

final class VerifyPhoneCancelListener implements DialogInterface.OnCancelListener {
	final VerifyPhoneActivity activity;

	VerifyPhoneCancelListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.isCanceled = true;
	}
}
