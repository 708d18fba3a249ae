/*
 * Ends playback on the playback activity whenever a dismiss is requested.
 */
package com.landalia;

import com.landalia.utils.DismissCallback;

final class PlayBackDismissListener implements DismissCallback {
	final PlayBackActivity activity;

	PlayBackDismissListener(final PlayBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissRequest() {
		activity.finishPlayback();
	}
}
