/*
 * Binds the agreement screen's web view and title text into the target's fields, where
 * ButterKnife's findRequiredView throws if either id is missing, and sends clicks on the left
 * button to exitPage through a debouncing listener. reset nulls the two fields but leaves that
 * click listener attached.
 */
package com.priridex.app.ui.activity.startup;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ygjscd.app.R;

public class UserAgreement$$ViewInjector {
	public static void inject(ButterKnife.Finder finder,
			final UserAgreement target, Object source) {
		target.webView = ((WebView) finder
				.findRequiredView(source, R.id.wv_agreement, "field 'wvAgreement'"));
		target.titleText = ((TextView) finder
				.findRequiredView(source, R.id.middle_text, "field 'middleText'"));
		finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeftBtn'")
				.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View view) {
						target.exitPage();
					}
				});
	}

	public static void reset(UserAgreement target) {
		target.webView = null;
		target.titleText = null;
	}
}
