/*
 * Common base for screens, built from four parts: a static list of live activities, a Handler
 * whose callback is the activity itself, one reusable progress dialog, and toasts for Volley error
 * types. Subclasses fill the three init hooks and override handleMessage to receive messages sent
 * to handler.
 */
package com.priridex.app.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.priridex.app.business.manage.eventmanage.GLEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: onCreate runs initView, initData and initListener in that order, and an
 * intent with need_clear_activities set finishes every other live screen.
 */
public abstract class BaseActivity extends FragmentActivity implements Handler.Callback {

	/**
	 * Holds each activity from its onCreate until its onDestroy.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	protected String TAG = getClass().getSimpleName();
	protected Handler handler;
	private ProgressDialog loadingDialog;

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		if (getIntent().getBooleanExtra("need_clear_activities", false)) {
			// Finishes a copy of the list and then clears it, so the closing screens drop out at
			// once and their later onDestroy finds nothing to remove.
			for (Activity activity : new ArrayList<Activity>(activities)) {
				activity.finish();
			}
			activities.clear();
		}
		// Added after the clear, so the new screen itself is kept.
		activities.add(this);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, so none of them reaches a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
		dismissLoadingDialog();
		activities.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves the message unhandled, so the Handler goes on to its own
		// handleMessage.
		return false;
	}

	public void onEventMainThread(GLEvent event) {
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLoadingDialog(int style, String text) {
		showLoading(text);
	}

	public void showLoading(String text) {
		// Built once and reused; it is not cancelable, so the back key does not hide it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(text);
		// While the activity is finishing, the message is still set but the dialog is not shown.
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showVolleyError(VolleyError error) {
		// The checks run in order and the first match wins; any other VolleyError type gets the
		// generic toast.
		if (error instanceof TimeoutError) {
			showToast("网络连接超时");
		} else if (error instanceof NoConnectionError) {
			showToast("网络连接失败");
		} else if (error instanceof ServerError) {
			showToast("服务器错误");
		} else if (error instanceof ParseError) {
			showToast("数据解析错误");
		} else {
			showToast("网络错误");
		}
	}

	public void setDefaultStatusBarTint() {
		setStatusBarTint(0xFF2E9E5B);
	}

	public void setStatusBarTint(int colorValue) {
		getWindow().setStatusBarColor(colorValue);
	}
}
