/*
 * Turns any dismiss request into a hang-up on the call activity it was built with.
 */
package com.landalia;

import com.landalia.utils.DismissCallback;

final class CallDismissListener implements DismissCallback {
	final CallActivity activity;

	CallDismissListener(final CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissRequest() {
		activity.hangUp();
	}
}
