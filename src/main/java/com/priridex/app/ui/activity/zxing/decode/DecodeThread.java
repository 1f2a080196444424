/*
 * Hosts a Looper on its own thread so that frames are decoded off the UI thread. The constructor
 * turns the decodeMode bits into ZXing hints. run creates the DecodeHandler on this thread and
 * then opens the latch, so getHandler blocks until run has got that far.
 */
package com.priridex.app.ui.activity.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames; its DecodeHandler receives them.
 */
public class DecodeThread extends Thread {

	/** decodeMode bits: one-dimensional codes, QR codes; 768 is both. */
	public static final int BARCODE_MODE = 0x100;
	public static final int QRCODE_MODE = 0x200;

	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	public DecodeThread(CaptureActivity activity, int decodeMode) {
		this.activity = activity;
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		// Each bit is tested on its own; with neither bit set, POSSIBLE_FORMATS is an empty list.
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	/**
	 * Waits until the thread has made its handler.
	 */
	public Handler getHandler() {
		try {
			// An interrupt ends the wait early, and the handler may then still be null.
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Created after Looper.prepare on this thread, since a Handler binds to the Looper of the
		// thread that builds it.
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		// Blocks until DecodeHandler receives R.id.quit and quits this Looper.
		Looper.loop();
	}
}
