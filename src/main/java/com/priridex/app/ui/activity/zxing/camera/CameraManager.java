package com.priridex.app.ui.activity.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.priridex.app.ui.activity.zxing.camera.open.OpenCameraInterface;

import java.io.IOException;

/**
 * Owns the back camera while scanning: opens it onto the preview surface in portrait, and hands
 * single preview frames to the decode thread.
 */
public class CameraManager {

	private final Context context;
	private Camera camera;
	private Point cameraResolution;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Opens the camera and picks the preview size whose shape is nearest the screen's.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = OpenCameraInterface.open();
			if (camera == null) {
				throw new IOException("No back camera");
			}
		}
		camera.setPreviewDisplay(holder);
		camera.setDisplayOrientation(90);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
				/ Math.min(metrics.widthPixels, metrics.heightPixels);
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size best = parameters.getPreviewSize();
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			float diff = Math.abs((float) size.width / size.height - screenRatio);
			if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
				best = size;
				bestDiff = diff;
			}
		}
		parameters.setPreviewSize(best.width, best.height);
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		camera.setParameters(parameters);
		cameraResolution = new Point(best.width, best.height);
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * The size of the camera's frames, landscape (x is the long side).
	 */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what, with the frame's width and height in
	 * arg1 and arg2 and its bytes in obj.
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				}
			});
		}
	}
}
