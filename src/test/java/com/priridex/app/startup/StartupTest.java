package com.priridex.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priridex.app.AppTestBase;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.notification.UpdateService;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.startup.UserAgreement;
import com.priridex.app.ui.activity.startup.WelcomeActivity;
import com.priridex.app.ui.activity.startup.guide.GuideActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.SharePreferenceUtil;
import com.ygjscd.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/** Splash, first-run guide, upgrade offer, SMS code and login. */
public class StartupTest extends AppTestBase {

	/**
	 * Clears the first_open_key flag so that the splash screen treats the app as opened before;
	 * the first-run test does not call this, and it expects the guide.
	 */
	private void skipGuide() {
		SharePreferenceUtil.getInstance().setBooleanValue(RuntimeEnvironment.getApplication(), "first_open_key", false);
	}

	@Test
	public void firstRunShowsGuideWhoseLastPageLeadsToLoginAndIsNotShownAgain() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		GuideActivity guide = follow(GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guide_pager);
		// Four pages, counted from 0, so item 3 is the last page.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		idle();
		// The pager keeps neighbouring pages as children too, so the start button is picked by
		// visibility rather than by position.
		lastPageButton(pager).performClick();
		assertTrue(guide.isFinishing());
		assertEquals(100, shadowOf(guide).getResultCode());
		// Robolectric does not pass activity results between activities by itself, so the guide's
		// result code 100 is handed to the splash screen here.
		shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent, 100, null);
		follow(LoginActivity.class);

		// The same flag is not cleared again, so this second launch must go straight to login
		// without the guide.
		launch(WelcomeActivity.class);
		follow(LoginActivity.class);
	}

	private static android.view.View lastPageButton(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View button = pager.getChildAt(i).findViewById(R.id.guide_start_btn);
			if (button.getVisibility() == android.view.View.VISIBLE) {
				return button;
			}
		}
		// No child had a visible start button, meaning the last page's button was not shown.
		throw new AssertionError("no start button");
	}

	@Test
	public void keptSessionGoesThroughUpgradeCheckStraightToMain() {
		skipGuide();
		loginAs(MOBILE);
		launch(WelcomeActivity.class);
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("need_clear_activities", false));
	}

	@Test
	public void unreachableServerStillGoesOnToMain() {
		skipGuide();
		loginAs(MOBILE);
		// With the server down, the upgrade check cannot be answered, yet the splash screen must
		// still move on.
		BackendServer.stop();
		launch(WelcomeActivity.class);
		follow(MainActivity.class);
	}

	@Test
	public void newerVersionIsOfferedAndUpdateStartsTheDownload() {
		skipGuide();
		loginAs(MOBILE);
		BackendServer.setUpgrade("2.0", 2, "download/app.apk");
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		// The upgrade answer arrives from the network, so the dialog appears only after some wait.
		waitFor(() -> welcome.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG) != null);
		Dialog_Yes_No dialog = (Dialog_Yes_No) welcome.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG);
		// The right button accepts the upgrade and must start UpdateService with the download URL.
		dialog.getView().findViewById(R.id.dialog_right_btn).performClick();
		Intent service = shadowOf(welcome).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getStringExtra("Key_Down_Url").endsWith("download/app.apk"));
		follow(MainActivity.class);
	}

	@Test
	public void declinedUpgradeGoesOnToMain() {
		skipGuide();
		loginAs(MOBILE);
		BackendServer.setUpgrade("2.0", 2, "download/app.apk");
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		waitFor(() -> welcome.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG) != null);
		((Dialog_Yes_No) welcome.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG)).getView()
				.findViewById(R.id.dialog_left_btn).performClick();
		assertNull(shadowOf(welcome).getNextStartedService());
		follow(MainActivity.class);
	}

	@Test
	public void codeRequestChecksThePhoneAndCountsDown() {
		LoginActivity login = launch(LoginActivity.class);
		EditText phone = login.findViewById(R.id.login_phone);
		Button codeBtn = login.findViewById(R.id.code_btn);
		codeBtn.performClick();
		assertEquals("请输入手机号!", latestToast());
		idle();
		// Ten digits only, so the number is rejected as malformed rather than as empty.
		phone.setText("1380013800");
		codeBtn.performClick();
		assertEquals("请输入正确的手机号!", latestToast());
		idle();
		phone.setText(MOBILE);
		codeBtn.performClick();
		idle();
		assertFalse(codeBtn.isEnabled());
		assertEquals("59s", codeBtn.getText().toString());
		// Waits until the request has reached the server before time is advanced, so that the
		// countdown is measured from a sent code.
		waitFor(() -> BackendServer.smsCode(MOBILE) != null);
		// One second later the countdown reads 58s; 60 more seconds take it past its end, which
		// re-enables the button with the retry label.
		idleFor(1000);
		assertEquals("58s", codeBtn.getText().toString());
		idleFor(60000);
		assertTrue(codeBtn.isEnabled());
		assertEquals("重新获取", codeBtn.getText().toString());
	}

	@Test
	public void sixthCodeRequestIsRefused() {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone)).setText(MOBILE);
		Button codeBtn = login.findViewById(R.id.code_btn);
		// Five requests, waiting 1, 2, 3, 4 and then 5 minutes after each so that every countdown
		// has ended; the sixth click must still be refused.
		for (int i = 1; i <= 5; i++) {
			String before = BackendServer.smsCode(MOBILE);
			codeBtn.performClick();
			waitFor(() -> BackendServer.smsCode(MOBILE) != null && !BackendServer.smsCode(MOBILE).equals(before));
			idleFor(i * 60000);
		}
		codeBtn.performClick();
		assertEquals("您请求过多，拒绝请求！", latestToast());
	}

	@Test
	public void loginNeedsTheAgreementAndTheRightCode() {
		LoginActivity login = launch(LoginActivity.class);
		CheckBox agreement = login.findViewById(R.id.agreement_check);
		Button loginBtn = login.findViewById(R.id.login_btn);
		// The checkbox starts checked, so the first click unticks it and disables login, and the
		// second click enables it again.
		agreement.performClick();
		idle();
		assertFalse(loginBtn.isEnabled());
		agreement.performClick();
		idle();
		assertTrue(loginBtn.isEnabled());

		((EditText) login.findViewById(R.id.login_phone)).setText(MOBILE);
		login.findViewById(R.id.code_btn).performClick();
		waitFor(() -> BackendServer.smsCode(MOBILE) != null);
		idle();
		EditText code = login.findViewById(R.id.verify_code);
		loginBtn.performClick();
		assertEquals("请输入验证码!", latestToast());
		idle();
		// Picks a six-digit code that is sure to differ from the one sent.
		code.setText("000000".equals(BackendServer.smsCode(MOBILE)) ? "111111" : "000000");
		loginBtn.performClick();
		// The toast changes once the server has answered the wrong code; no session may be stored.
		waitFor(() -> !"请输入验证码!".equals(latestToast()));
		assertNull(BuProcessor.getInstance().getLoginUser().session_id);
		idle();
		code.setText(BackendServer.smsCode(MOBILE));
		loginBtn.performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertNotNull(BuProcessor.getInstance().getLoginUser().session_id);
		assertEquals(MOBILE, BuProcessor.getInstance().getLoginUser().phone);
	}

	@Test
	public void agreementOpensFromLogin() {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.tv_agreement).performClick();
		UserAgreement agreement = follow(UserAgreement.class);
		// The agreement screen's WebView must load the URL from the user_agreement_url string
		// resource.
		assertEquals(agreement.getString(R.string.user_agreement_url),
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
	}
}
