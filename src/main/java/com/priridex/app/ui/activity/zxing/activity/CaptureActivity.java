/*
 * Scans barcodes and QR codes through the camera preview, or takes typed text, and hands the text
 * back to the caller through setResult. Each resume creates a new CameraManager and opens the
 * camera once the preview surface exists, either at once or from surfaceCreated. initCamera then
 * starts CaptureActivityHandler and computes framingRect, the crop area in camera pixels.
 * handleDecodeResult returns a scanned code with result code 100, and typed input returns with
 * 101. Pause stops the handler, beeper, camera driver and torch, while the surface callbacks keep
 * hasSurface in step with the preview.
 */
package com.priridex.app.ui.activity.zxing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.Result;
import com.priridex.app.ui.activity.zxing.camera.CameraManager;
import com.priridex.app.ui.activity.zxing.camera.open.OpenCameraInterface;
import com.priridex.app.ui.activity.zxing.decode.DecodeThread;
import com.priridex.app.ui.activity.zxing.utils.BeepManager;
import com.priridex.app.ui.activity.zxing.utils.CaptureActivityHandler;
import com.priridex.app.ui.activity.zxing.utils.InactivityTimer;
import com.priridex.app.ui.base.BaseActivity;
import com.ygjscd.app.R;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * This activity opens the camera to scan a code, or lets the user type it in,
 * and returns the result to the caller.
 *
 */
public final class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private CameraManager cameraManager;
	private CaptureActivityHandler captureHandler;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to open
	 * the camera now or wait for the callback.
	 */
	private boolean hasSurface;

	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	/**
	 * Crop area in camera-frame pixels. It stays null until initCamera succeeds, and
	 * handleDecodeResult reads its size.
	 */
	private Rect framingRect = null;
	private SurfaceView preview = null;
	private RelativeLayout captureContainer;
	private RelativeLayout cropView;
	private ImageView scanLine;
	private Button switchToInputButton;
	private LinearLayout inputContainer;
	EditText inputEdit;
	private Button inputConfirmButton;
	private Button switchToScanButton;

	/**
	 * A separate camera opened only for the torch. Being static, it is shared by every instance,
	 * and only turnOffFlash releases and clears it.
	 */
	public static Camera camera = null;
	Button lightButton;
	/**
	 * 0 means the torch is off and 1 means it is on. Each tap on lightButton flips it.
	 */
	int flashState = 0;

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	/**
	 * Returns null until initCamera creates the handler, and null again after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}
	
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	
	public Rect getFramingRect() {
		return framingRect;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		preview = (SurfaceView) findViewById(R.id.capture_preview);
		captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
		cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		switchToInputButton = (Button) findViewById(R.id.switch_to_input_btn);
		switchToInputButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showInputView();
			}
		});
		inputContainer = (LinearLayout) findViewById(R.id.input_container);
		inputEdit = (EditText) findViewById(R.id.edit_input);
		inputConfirmButton = (Button) findViewById(R.id.input_confirm_btn);
		inputConfirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The blank check runs on the untrimmed text, so input of only spaces passes and
				// returns an empty string after trim.
				if (TextUtils.isEmpty(inputEdit.getText().toString())) {
					Toast.makeText(getApplicationContext(), "数据不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					returnResult(inputEdit.getText().toString().trim());
				}
			}
		});
		switchToScanButton = (Button) findViewById(R.id.switch_to_scan_btn);
		switchToScanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showScanView();
			}
		});
		setupLightButton();
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		// The scan line slides from the top to 90% of the parent's height in 4.5 s, without end.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
		setDefaultStatusBarTint();
	}

	/**
	 * The click handler is attached only when the device reports a camera flash. Each tap swaps
	 * the icon and switches the torch on or off.
	 */
	private void setupLightButton() {
		lightButton = (Button) findViewById(R.id.light_btn);
		RelativeLayout lightBtnContainer = (RelativeLayout) findViewById(R.id.light_btn_container);
		PackageManager packageManager = getPackageManager();
		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			lightBtnContainer.setVisibility(View.GONE);
			lightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					flashState = flashState == 0 ? 1 : 0;
					if (flashState == 0) {
						lightButton.setBackgroundResource(R.drawable.ic_flash_on);
						turnOffFlash();
					} else {
						lightButton.setBackgroundResource(R.drawable.ic_flash_off);
						turnOnFlash();
					}
				}
			});
		} else {
			lightBtnContainer.setVisibility(View.GONE);
		}
	}

	final void turnOnFlash() {
		// Every call opens a camera through OpenCameraInterface and sets torch mode. turnOffFlash
		// is the one place that camera is released.
		camera = OpenCameraInterface.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode("torch");
		camera.setParameters(parameters);
	}

	final void turnOffFlash() {
		// Does nothing if turnOnFlash never opened a camera; else the torch goes off and the
		// camera is released.
		if (null != camera) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode("off");
			camera.setParameters(parameters);
			camera.release();
			camera = null;
		}
	}

	final void showInputView() {
		inputContainer.setVisibility(View.VISIBLE);
		captureContainer.setVisibility(View.GONE);
	}

	final void showScanView() {
		inputContainer.setVisibility(View.GONE);
		captureContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Result code 101 marks typed input, as opposed to 100 for a scanned code.
	 */
	private void returnResult(String result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(101, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager on every resume; captureHandler is cleared so initCamera builds a new
		// one.
		cameraManager = new CameraManager(getApplication());
		captureHandler = null;
		if (hasSurface) {
			initCamera(preview.getHolder());
		} else {
			// There is no surface yet, so surfaceCreated will call initCamera once the preview is
			// ready.
			preview.getHolder().addCallback(this);
		}
		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		// The handler is stopped and dropped before the camera driver is closed below, so the next
		// onResume starts from null.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// While still waiting for a surface, the callback added in onResume is removed so a late
		// surfaceCreated cannot open the camera after pause.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
		// Releases the torch camera if one is open.
		turnOffFlash();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
        // If onPause already released the torch camera, camera is null and this call does nothing.
        turnOffFlash();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// onResume cleared captureHandler, so each resume gets one new handler that decodes
			// both barcodes and QR codes.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(CaptureActivity.this,
						cameraManager, DecodeThread.BARCODE_MODE | DecodeThread.QRCODE_MODE);
			}
			// This has to come after openDriver because it reads the camera resolution.
			calculateFramingRect();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	/**
	 * Both OK and cancel close the activity without setting a result, so the caller receives
	 * RESULT_CANCELED.
	 */
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CaptureActivity.this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Maps the crop view from screen pixels to camera frame pixels, reading the resolution with x
	 * and y swapped. Example: camera 1280x720 gives width 720 and height 1280; container 1080x1920
	 * with crop at (240, 400) sized 600x600 gives Rect(160, 266, 560, 666). A container of width
	 * or height 0 makes the division throw, which initCamera treats as a camera error.
	 */
	private void calculateFramingRect() {
		int width = cameraManager.getCameraResolution().y;
		int height = cameraManager.getCameraResolution().x;

		int[] location = new int[2];
		cropView.getLocationInWindow(location);
		int cropLeft = location[0];
		// The status bar height is subtracted so that cropTop is measured from below the bar
		// rather than from the top of the window.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();

		int containerWidth = captureContainer.getWidth();
		int containerHeight = captureContainer.getHeight();

		int x = cropLeft * width / containerWidth;
		int y = cropTop * height / containerHeight;

		int cWidth = cropWidth * width / containerWidth;
		int cHeight = cropHeight * height / containerHeight;
		framingRect = new Rect(x, y, x + cWidth, y + cHeight);
	}

	/**
	 * Reads the status bar height resource id by reflection on the platform's internal dimen
	 * class. On any failure it returns 0, which leaves cropTop unadjusted.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Needs a non-null bundle and framingRect set by a successful initCamera. Result code 100
	 * marks a scanned code.
	 */
	public void handleDecodeResult(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepAndVibrate();

		// The decode bundle receives the crop size and the text, but only the text goes back to
		// the caller.
		bundle.putInt("width", framingRect.width());
		bundle.putInt("height", framingRect.height());
		bundle.putString("result", rawResult.getText());

		Intent intent = new Intent();
		intent.putExtra("result", rawResult.getText());
		setResult(100, intent);
		finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged; initCamera then throws IllegalStateException.
		if (holder == null) {
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// hasSurface keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This only clears the flag; onPause is where the camera is actually closed.
		hasSurface = false;

	}
}
