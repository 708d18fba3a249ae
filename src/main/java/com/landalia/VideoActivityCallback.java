/*
 * Holds the VideoActivity given at construction and calls its hangUp whenever a dismiss request
 * arrives.
 */
package com.landalia;

import com.landalia.utils.DismissCallback;

/**
 * Forwards dismiss state changes to VideoActivity.hangUp.
 */
final class VideoActivityCallback implements DismissCallback {

	final VideoActivity activity;

	VideoActivityCallback(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissRequest() {
		activity.hangUp();
	}
}
