package com.priridex.app.ui.activity.zxing.camera.open;

import android.hardware.Camera;

/**
 * Opens the first back-facing camera.
 */
public class OpenCameraInterface {

	/**
	 * Returns null when the device has no back-facing camera.
	 */
	public static Camera open() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return Camera.open(i);
			}
		}
		return null;
	}
}
