/*
 * Shows the user agreement in a JavaScript-enabled web view, with a loading dialog that stays up
 * until a page finishes loading. The back button closes the screen.
 */
package com.priridex.app.ui.activity.startup;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.ui.base.BaseActivity;
import com.ygjscd.app.R;

public class UserAgreement extends BaseActivity {
	
	WebView webView;
	
	TextView titleText;
	
	@Override
	public void initView() {
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void initListener() {
		loadAgreement();
	}
	
	void exitPage() {
		finish();
	}
	
	private void loadAgreement() {
		showLoadingDialog(0, "");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getResources().getString(R.string.user_agreement_url));
		// Links that are followed load in this same web view. Each finished page dismisses the
		// loading dialog opened at the top of this method.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadingDialog();
				super.onPageFinished(view, url);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_user_agreement);
		// This fills webView and titleText, so it has to run before the setText call below and
		// before loadAgreement touches webView.
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		titleText.setText("用户协议");
		setDefaultStatusBarTint();
	}
}
