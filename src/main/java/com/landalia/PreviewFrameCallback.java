/*
 * Forwards each camera preview frame, with the current preview width and height, to
 * BaseVideoActivity.fillVideoFrame while the activity shows its preview.
 */
package com.landalia;

import android.hardware.Camera;
import android.util.Log;

import com.p2p.core.BaseVideoActivity;

final class PreviewFrameCallback implements Camera.PreviewCallback {
	final VideoActivity activity;
	private boolean previewBusy;

	public PreviewFrameCallback(VideoActivity activity) {
		this.activity = activity;
		previewBusy = false;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null) {
			return;
		}
		// A frame is skipped while the busy flag is still set by a frame being handled.
		if (previewBusy) {
			return;
		}
		previewBusy = true;
		Camera.Parameters parameters = camera.getParameters();
		Log.e("debug", parameters.getPreviewSize().width + ":::::"
				+ parameters.getPreviewSize().height);
		if (activity.previewShown) {
			BaseVideoActivity.fillVideoFrame(data, parameters.getPreviewSize().width,
					parameters.getPreviewSize().height);
		}
		previewBusy = false;
	}
}
