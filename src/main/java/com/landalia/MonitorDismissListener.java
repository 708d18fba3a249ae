/*
 * Turns any dismiss request into a hang-up on the monitor activity it was built with.
 */
package com.landalia;

import com.landalia.utils.DismissCallback;

final class MonitorDismissListener implements DismissCallback {
	final MonitorActivity activity;

	MonitorDismissListener(final MonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissRequest() {
		activity.hangUp();
	}
}
