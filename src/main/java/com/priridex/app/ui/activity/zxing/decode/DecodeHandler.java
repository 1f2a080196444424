package com.priridex.app.ui.activity.zxing.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.ygjscd.app.R;

import java.util.Map;

/**
 * Decodes one preview frame per R.id.decode message and reports R.id.decode_succeeded (with the
 * Result) or R.id.decode_failed to the activity's handler; R.id.quit ends the thread.
 */
public class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private boolean running = true;

	DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
			case R.id.decode:
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case R.id.quit:
				running = false;
				Looper.myLooper().quit();
				break;
		}
	}

	/**
	 * The frame is landscape (width x height, luminance first); it is turned to portrait, then
	 * the activity's framing rect is read from it.
	 */
	private void decode(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Result rawResult = null;
		Rect rect = activity.getFramingRect();
		if (rect != null) {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
					rect.left, rect.top, rect.width(), rect.height(), false);
			try {
				rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException re) {
				// not found
			} finally {
				multiFormatReader.reset();
			}
		}
		Handler handler = activity.getHandler();
		if (handler != null) {
			if (rawResult != null) {
				Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
			} else {
				Message.obtain(handler, R.id.decode_failed).sendToTarget();
			}
		}
	}
}
