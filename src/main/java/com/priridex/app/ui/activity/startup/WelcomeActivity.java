/*
 * Splash screen that waits 2.2 s on a worker thread and then routes the user. A first open goes to
 * the guide, a stored user with no session id goes to login, and anyone else gets an update check.
 * The check goes to main on network errors, on codes 20, 21 and -1, and on code 0 when no newer
 * version exists. A newer version first shows a yes/no dialog that can start a background
 * download. The guide is started for a result, and a result code of 100 sends the user to login.
 */
package com.priridex.app.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIUpgrade;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.notification.UpdateService;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.startup.guide.GuideActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.AppDeviceUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.util.HashMap;

/**
 * 应用启动页
 * 
 */
public class WelcomeActivity extends BaseActivity {
	
	private long startTime = 0;
	
	@Override
	public void initView() {
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void initListener() {
		startSplash();
	}
	
	private void startSplash() {
		// The 2200 ms sleep runs on a worker thread, so the splash layout stays visible without
		// blocking the UI thread.
		new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(2200);
				// The value defaults to true, so an install with nothing stored under
				// first_open_key goes to the guide.
				final boolean isFirstOpen = SharePreferenceUtil.getInstance().getBooleanValue(getApplicationContext(),
					"first_open_key", true);
				if (isFirstOpen) {
					goToGuide();
					return;
				}
				// TextUtils.isEmpty treats a null session id the same as an empty one, and both
				// lead to login.
				if (!TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
					checkUpgrade();
				}
				else {
					goToLogin();
				}
			}
		}.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode, so any activity started for a result that
		// returns 100 leads to login. The guide, with request code 99, is the only one started
		// here.
		switch (resultCode) {
		case 100:
			goToLogin();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Logs an analytics event and then requests the latest version with origin_type 0. The outcome
	 * arrives in the two listeners built below.
	 */
	final void checkUpgrade() {
		MobclickAgent.onEvent(this, "priridex_app_update");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("origin_type", "0");
		GLRequestApi.getInstance().appUpdate(createUpgradeListener(), createUpgradeErrorListener(), params);
	}
	
	private Response.Listener<ResponseData> createUpgradeListener() {
		return new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData response) {
				// Codes 20, 21 and -1 skip the update, and code 0 carries version data. Any other
				// code does nothing, which leaves the user on the splash screen.
				switch (response.code) {
				case 20:
				case 21:
					goToMain();
					break;
				case -1:
					goToMain();
					break;
				case 0:
					response.parseData(APIUpgrade.class);
					APIUpgrade apiUpgrade = (APIUpgrade) response.parsedData;
					if (apiUpgrade == null || TextUtils.isEmpty(apiUpgrade.download_url)) {
						goToMain();
					}
					else {
						int versionCode = AppDeviceUtil.getVersionCode(WelcomeActivity.this);
						// An update is offered only when the server's version_code is higher. For
						// example, installed 12 with server 12 goes to main, while installed 12
						// with server 13 shows the dialog.
						if (versionCode >= apiUpgrade.version_code) {
							goToMain();
						}
						else {
							showUpgradeDialog(apiUpgrade);
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Both buttons end in goToMain. The right one also starts UpdateService with the download url
	 * under Key_Down_Url, so the download runs in a service rather than in this activity.
	 */
	private void showUpgradeDialog(final APIUpgrade apiUpgrade) {
		Bundle arguments = new Bundle();
		arguments.putString("titleText", "温馨提示");
		arguments.putString("leftText", "取消");
		arguments.putString("rightText", "更新");
		arguments.putString("content", "有新版本" + apiUpgrade.version);
		Dialog_Yes_No dialogYesNo = Dialog_Yes_No.newInstance(arguments);
		dialogYesNo.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("开始后台下载...");
				String downUrl = apiUpgrade.download_url;
				Intent intent = new Intent(WelcomeActivity.this, UpdateService.class);
				intent.putExtra("Key_Down_Url", downUrl);
				WelcomeActivity.this.startService(intent);
				goToMain();
			}
		});
		dialogYesNo.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMain();
			}
		});
		
		// If the activity is already finishing, no dialog appears and nothing further happens on
		// this path.
		if (!isFinishing()) {
			DialogFactory.showDialogFragment(getSupportFragmentManager(), dialogYesNo, Dialog_Yes_No.TAG);
		}
	}
	
	/**
	 * Any request failure still lets the user into the app.
	 */
	private Response.ErrorListener createUpgradeErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				goToMain();
			}
		};
	}
	
	final void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("need_clear_activities", true);
		startActivity(intent);
	}
	
	final void goToGuide() {
		// The request code 99 is never checked on return, because onActivityResult reads only the
		// result code.
		startActivityForResult(new Intent(this, GuideActivity.class), 99);
	}
	
	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("need_clear_activities", true);
		// These lines forward the notification extras this activity was launched with, so a
		// notification tap reaches main with its site, order and content data. Extras that are
		// absent are passed on as null.
		intent.putExtra("notification_site_id", getIntent().getStringExtra("notification_site_id"));
		intent.putExtra("0", getIntent().getStringExtra("0"));
		intent.putExtra("notification_order_no", getIntent().getStringExtra("notification_order_no"));
		intent.putExtra("notification_content", getIntent().getStringExtra("notification_content"));
		intent.putExtra("notification_order_id", getIntent().getStringExtra("notification_order_id"));
		intent.putExtra("notification_pay_order_id", getIntent().getStringExtra("notification_pay_order_id"));
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_welcome);
		super.onCreate(savedInstanceState);
		MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
		setDefaultStatusBarTint();
	}
}
