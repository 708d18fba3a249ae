/*
 * Drives the activity's camera from the preview surface's lifecycle. Creation opens the front
 * camera onto the surface, each size change reconfigures and restarts the preview with a frame
 * callback, and destruction releases the camera. All of this works on the VideoActivity's shared
 * camera, previewing flag and preview callback fields.
 */
package com.landalia;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

final class CameraSurfaceCallback implements
		Camera.PictureCallback, SurfaceHolder.Callback {

	final VideoActivity activity;

	CameraSurfaceCallback(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (activity.previewing) {
			activity.camera.stopPreview();
		}

		if (activity.camera == null) {
			return;
		}

		Camera.Parameters parameters = activity.camera.getParameters();
		List<Integer> supportedRates = parameters
				.getSupportedPreviewFrameRates();

		// 选取最接近15的帧率
		int bestRate = 1;
		// Keeps the supported rate nearest 15, with earlier rates winning ties, and stops once 15
		// itself is chosen. For rates 10, 20 and 30 the result is 10. If only 30 is offered, no
		// rate beats the starting distance of 14, so bestRate stays 1 and is not applied.
		for (int index = 0; index < supportedRates.size(); index++) {
			int rate = supportedRates.get(index);
			int bestDiff = bestRate > 15 ? bestRate - 15
					: 15 - bestRate;
			if (bestDiff == 0)
				break;

			int diff = rate > 15 ? rate - 15
					: 15 - rate;
			if ((rate <= 15) && (diff < bestDiff)) {
				bestRate = rate;
			} else if ((rate > 15) && (diff < bestDiff)) {
				bestRate = rate;
			}
		}

		if ((bestRate > 7) && (bestRate < 22)) {
			VideoActivity.previewFrameRate = bestRate;
			parameters
					.setPreviewFrameRate(VideoActivity.previewFrameRate);
		}
		List<Camera.Size> supportedPreviewSizes = parameters
				.getSupportedPreviewSizes();
		for (Camera.Size size : supportedPreviewSizes) {
			Log.e("debug", size.width + ":" + size.height);
		}

		// Preview size is fixed at 320x240, whatever sizes were logged above.
		parameters.setPreviewSize(320, 240);
		parameters.set("orientation", "landscape");

		VideoActivity.configureCameraParameters(parameters);

		activity.camera.setDisplayOrientation(0);
		activity.camera.setParameters(parameters);

		// A fresh frame callback is registered before startPreview so that frames are delivered
		// from the first one.
		activity.previewCallback = new PreviewFrameCallback(
				activity);
		
		activity.camera.setPreviewCallback(activity.previewCallback);
		
		activity.camera.startPreview();

		activity.onPreviewStarted();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			// If no camera opens, the null result makes setPreviewDisplay throw, and the catch
			// absorbs it. This leaves camera null, which surfaceChanged checks before configuring.
			activity.camera = CameraHelper.openFrontCamera();
			activity.camera.setPreviewDisplay(activity.surfaceHolder);
		} catch (Exception e) {
			if(null != activity.camera){
				activity.releaseCamera();
			}
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		activity.releaseCamera();
	}
}
