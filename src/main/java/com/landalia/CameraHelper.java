/*
 * Opens a hardware camera through the android.hardware.Camera API. The static cameraId records the
 * chosen index, and openNextCamera reads it to pick a different camera next time.
 */
package com.landalia;

import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

/**
 * Camera帮助类
 */
public final class CameraHelper {
	/**
	 * Index of the camera last chosen. Both open methods write it, even when the open call that
	 * follows fails.
	 */
	public static int cameraId = 0;

	/**
	 * 打开下一个摄像头（若存在）
	 */
	public static Camera openNextCamera() {
		Camera camera = null;
		if (Build.VERSION.SDK_INT < 9) {
			return null;
		}

		int cameraCount = Camera.getNumberOfCameras();// 获得摄像头数量
		// Scans from index 0 for the first index unlike cameraId, so with two cameras it
		// alternates 0 and 1. With one camera at index 0 the loop finds nothing and null is
		// returned.
		for (int i = 0; i < cameraCount; i++) {
			if (cameraId != i) {
				cameraId = i;
				try {
					camera = Camera.open(cameraId);// 返回指定ID的摄像头的Camera类
				} catch (Exception e) {
					camera = null;
				}
				return camera;
			}
		}
		return null;
	}

	/**
	 * 打开前置摄像头（若存在）
	 */
	public static Camera openFrontCamera() {
		Camera camera = null;
		if (Build.VERSION.SDK_INT > 9) {
			try {
				if (Build.VERSION.SDK_INT >= 9) {
					Log.e("Gview", "The current system version2: "
							+ Build.VERSION.SDK_INT);
					int cameraId = 0;
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					int cameraCount = Camera.getNumberOfCameras();// 获得摄像头数目
					// Keeps the last front-facing index. With no front camera, cameraId stays 0
					// and that camera is opened.
					for (int i = 0; i < cameraCount; i++) {
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							cameraId = i;
						}
					}
					CameraHelper.cameraId = cameraId;
					camera = Camera.open(cameraId);// 返回指定ID的摄像头的Camera类
				}
			} catch (Exception e) {
				camera = null;
			}
		} else {
			camera = null;
			try {
				camera = Camera.open();
			} catch (Exception e) {
			}
		}

		return camera;
	}
}
