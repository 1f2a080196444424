package com.priridex.app.ui.activity.zxing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scanning activity after five minutes without a scan, so the camera does not run
 * on unattended.
 */
public class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void onResume() {
		onActivity();
	}

	public void onPause() {
		handler.removeCallbacks(finisher);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
