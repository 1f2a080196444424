/*
 * Drives the me page's screens end to end against the local backend server. Each test logs in,
 * seeds server data through the app's own GLRequestApi calls or BackendServer, opens a screen by
 * tapping its entry on the hub's me page, then checks both what the screen shows and what the
 * server recorded. open reuses one MainActivity per test and returns the activity it follows.
 * recharge, history and book go straight to the API to set up or read state. pay and download run
 * the payment screen and the update service the app starts, so their results flow back to the app
 * as they would on a device.
 */
package com.priridex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.AppTestBase;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APIRechargeList;
import com.priridex.app.business.data.APISubscribe;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.globe.RechargeStatusEnum;
import com.priridex.app.notification.UpdateService;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.myself.CouponsListActivity;
import com.priridex.app.ui.activity.myself.MyAccountActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.myself.SubscribeListActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.startup.UserAgreement;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.util.SharePreferenceUtil;
import com.ygjscd.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import stub.server.BackendServer;

/** The me page's account, recharge, coupons, bookings and settings screens. */
public class AccountTest extends AppTestBase {

	/**
	 * Runs before every test, so each test starts logged in as MOBILE and every open call reaches
	 * the me page with a live session.
	 */
	@Before
	public void login() {
		loginAs(MOBILE);
	}

	/**
	 * Set by the first open call of a test and reused by later calls, so every entry is tapped on
	 * the same me page. JUnit creates a fresh test instance per test, so this starts out null each
	 * time.
	 */
	private MainActivity main;

	/** Taps the entry on the me page of the hub that login opens and follows it; lists start loading 300 ms later. */
	private <T extends Activity> T open(int entry, Class<T> cls) {
		// Launched only on the first call, with need_clear_activities set as on the hub shown
		// after login.
		if (main == null) {
			main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
					.putExtra("need_clear_activities", true));
		}
		main.findViewById(R.id.tab_me).performClick();
		// The balance label ending in 元 shows the me page has loaded the account info before the
		// entry is tapped.
		waitFor(() -> text(main, R.id.my_balance_tv).endsWith("元"));
		main.findViewById(entry).performClick();
		T activity = follow(cls);
		idleFor(300);
		return activity;
	}

	/**
	 * Counts the rows held by the pull-to-refresh list's inner ListView. The tests see paging
	 * through this count: one loaded page gives 10 rows here.
	 */
	private static int rows(Activity activity, int listId) {
		return ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView().getCount();
	}

	/**
	 * Builds the row view afresh from the adapter, with no convertView, instead of reading an
	 * on-screen child, so any position the adapter holds can be checked.
	 */
	private static String rowText(Activity activity, int listId, int position, int id) {
		View row = activity.<PullToRefreshListView>findViewById(listId).getRefreshableView().getAdapter().getView(position, null, null);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String content(Dialog_Yes_No dialog) {
		return text(dialog.getView(), R.id.dialog_content_tv);
	}

	/** A recharge order paid (or not) through the app's request API. */
	private static void recharge(String amount, String opResult) {
		// Channel 3 and order type 1 are fixed values. op_result "0" counts as paid: eleven such
		// orders raise the balance by their sum in the first test.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel", "3");
		params.put("amount", amount);
		// The charge is created first because it yields the order number that the pay result must
		// name.
		APIGetCharge charge = call(GLRequestApi::requestCharge, params).parseData(APIGetCharge.class);
		params = new HashMap<String, String>();
		params.put("order_no", charge.order_no);
		params.put("op_result", opResult);
		params.put("order_type", "1");
		call(GLRequestApi::submitPayResult, params);
	}

	/**
	 * Reads the recharge list straight from the server, so tests can poll for the state the app
	 * reports after its screens have started closing.
	 */
	private static APIRechargeList history() {
		HashMap<String, String> params = new HashMap<String, String>();
		return call(GLRequestApi::getRechargeHistory, params).parseData(APIRechargeList.class);
	}

	/** Types the amount, picks the row's channel and taps recharge. */
	private static void rechargeWith(AccountRechargeActivity activity, String amount, int channelRow) {
		((EditText) activity.findViewById(R.id.input_money)).setText(amount);
		// The channel is chosen by tapping its row container, which checks that row's box.
		activity.findViewById(channelRow).performClick();
		activity.findViewById(R.id.recharge_btn).performClick();
	}

	/** Runs the payment screen the activity started (the Ping++ stand-in) and hands its result back. */
	private void pay(Activity from) {
		// The app asks for the package's wxapi.WXPayEntryActivity. The same intent, with all its
		// extras, is redirected to PaymentActivity, so the charge it carries is processed there.
		Intent request = nextStarted();
		assertEquals(from.getPackageName() + ".wxapi.WXPayEntryActivity", request.getComponent().getClassName());
		assertNotNull(request.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		Intent intent = new Intent(request).setClass(from, PaymentActivity.class);
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		// The payment screen's result code and data are delivered to the requesting activity under
		// the original request, as its onActivityResult would receive them.
		shadowOf(from).receiveResult(request, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	@Test
	public void myAccountShowsBalanceAndPagedRechargesAndReloadsAfterAPayment() {
		// Paid orders of 1.0 to 11.0 add 66 to the starting 100, which gives the 166.00 checked
		// below. The 11 rows fill one page of 10 and leave one row for the next page.
		for (int i = 1; i <= 11; i++) {
			recharge(i + ".0", "0");
		}
		MyAccountActivity account = open(R.id.my_account_container, MyAccountActivity.class);
		waitFor(() -> rows(account, R.id.recharge_record_list) == 10);
		assertEquals("166.00元", text(account, R.id.my_balance));
		// 11 is the row count expected once the second page's single row has arrived.
		failedPullUpIsRetried(account.findViewById(R.id.recharge_record_list), 11);

		account.findViewById(R.id.recharge_btn).performClick();
		AccountRechargeActivity recharge = follow(AccountRechargeActivity.class);
		// Set before the recharge so that the payment screen answers success. The 34 paid here
		// takes the balance from 166 to 200.
		PaymentActivity.setNextResult("success", null);
		rechargeWith(recharge, "34", R.id.weixin_container);
		pay(recharge);
		assertTrue(recharge.isFinishing());
		waitFor(() -> {
			idleFor(100); // the reload starts 300 ms after the payment is reported
			return "200.00元".equals(text(account, R.id.my_balance)) && rows(account, R.id.recharge_record_list) == 10;
		});
		// The hub's own balance label must update as well, not just the account screen.
		waitFor(() -> "200.00元".equals(text(main, R.id.my_balance_tv))); // the hub's me page heard of it
		// Rows are newest first, so row 0 is the 34.00 order just paid.
		assertEquals("34.00元", rowText(account, R.id.recharge_record_list, 0, R.id.recharge_amount));
		assertEquals("微信", rowText(account, R.id.recharge_record_list, 0, R.id.recharge_style));
		assertEquals("充值成功", rowText(account, R.id.recharge_record_list, 0, R.id.recharge_state));
	}

	@Test
	public void rechargeShowsTheBalanceAndReportsTheUnpaidAnswerAsFailed() {
		AccountRechargeActivity recharge = open(R.id.account_recharge_container, AccountRechargeActivity.class);
		waitFor(() -> "100.00元".equals(text(recharge, R.id.balance_money)));
		CheckBox weixin = recharge.findViewById(R.id.weixin_check), zhifubao = recharge.findViewById(R.id.zhifubao_check);
		recharge.findViewById(R.id.weixin_container).performClick();
		assertTrue(weixin.isChecked());
		weixin.performClick(); // neither way chosen: nothing is sent
		((EditText) recharge.findViewById(R.id.input_money)).setText("50");
		recharge.findViewById(R.id.recharge_btn).performClick();
		assertEquals("请选择支付方式", latestToast());
		rechargeWith(recharge, "50", R.id.zhifubao_container);
		assertTrue(zhifubao.isChecked());
		assertFalse(weixin.isChecked());
		// No next result was set here, so the payment screen's answer is not success. The order
		// then ends as Cancel and the balance stays at 100.
		pay(recharge);
		assertTrue(recharge.isFinishing());
		// Polls the server because the result is reported after the recharge screen has begun
		// finishing.
		waitFor(() -> history().recharge_history.get(0).state_id == RechargeStatusEnum.Cancel.getCode());
		APIRechargeList history = history();
		assertEquals(50.0, history.recharge_history.get(0).money, 0);
		assertEquals(PaywayEnum.ZhiFuBao.getCode(), history.recharge_history.get(0).pay_type_id);
		assertEquals(100.0, history.balance_money, 0);
	}

	@Test
	public void amountInputKeepsTwoDecimalsAndTheRechargeChecksTheAmount() {
		AccountRechargeActivity recharge = open(R.id.account_recharge_container, AccountRechargeActivity.class);
		EditText input = recharge.findViewById(R.id.input_money);
		input.setText("12.345");
		// The input filter cuts a third decimal, so 12.345 becomes 12.34. A lone dot gains a
		// leading 0, and a leading zero followed by a digit keeps just the 0.
		assertEquals("12.34", input.getText().toString());
		input.setText(".");
		assertEquals("0.", input.getText().toString());
		input.setText("05");
		assertEquals("0", input.getText().toString());
		// Empty, zero and over-limit amounts are each refused with their own toast and create no
		// order. 999999.99, the largest amount accepted, goes through, and the server holds
		// exactly one order afterwards.
		String[][] refused = {{"", "请输入充值金额!"}, {"0", "充值金额不能小于或等于0,请重新输入!"},
				{"1000000", "充值金额最高为999,999.99,请重新输入!"}};
		for (String[] amount : refused) {
			rechargeWith(recharge, amount[0], R.id.weixin_container);
			assertEquals(amount[1], latestToast());
		}
		rechargeWith(recharge, "999999.99", R.id.weixin_container);
		pay(recharge);
		waitFor(() -> history().recharge_history.size() == 1);
		assertEquals(999999.99, history().recharge_history.get(0).money, 0);
	}

	@Test
	public void couponsListValidOrExpiredPagedAndSwitched() {
		// Nine valid coupons, each expiring a day after server time, join what the server already
		// holds to fill the first page of 10. The pull then expects an eleventh row.
		for (int i = 0; i < 9; i++) {
			BackendServer.addCoupon(MOBILE, "券" + i, 1, 0, BackendServer.now() + 86400000L);
		}
		CouponsListActivity coupons = open(R.id.user_discount_container, CouponsListActivity.class);
		waitFor(() -> rows(coupons, R.id.list_view) == 10);
		failedPullUpIsRetried(coupons.findViewById(R.id.list_view), 11);
		Button switchBtn = coupons.findViewById(R.id.switch_coupon_btn);
		// The switch disables itself and changes its background at once, and is enabled again only
		// after the other list has loaded. The short idle lets the queued load start before
		// polling begins.
		switchBtn.performClick();
		assertFalse(switchBtn.isEnabled());
		assertEquals(R.drawable.bg_guoqi, shadowOf(switchBtn.getBackground()).getCreatedFromResId());
		idleFor(100);
		// The expired list holds a single coupon, and its condition text is read from row 0.
		waitFor(() -> switchBtn.isEnabled() && rows(coupons, R.id.list_view) == 1);
		assertEquals("满30.0可以使用", rowText(coupons, R.id.list_view, 0, R.id.condition_value));
		switchBtn.performClick();
		assertEquals(R.drawable.bg_keyong, shadowOf(switchBtn.getBackground()).getCreatedFromResId());
		idleFor(100);
		// Switching back swaps the background again and reloads the valid list's first page of 10.
		waitFor(() -> switchBtn.isEnabled() && rows(coupons, R.id.list_view) == 10);
	}

	@Test
	public void settingsShowVersionKeepThePushChoiceAndOpenTheAgreement() {
		SettingsActivity settings = open(R.id.user_settings_container, SettingsActivity.class);
		assertEquals("1.0", text(settings, R.id.version_value));
		Button receive = settings.findViewById(R.id.receive_btn);
		assertEquals(R.drawable.booking_on, shadowOf(receive.getBackground()).getCreatedFromResId());
		// Turning push off stores "0" in BuProcessor. A second settings screen then shows
		// booking_off, so the choice outlives the activity that made it.
		receive.performClick();
		assertEquals("0", BuProcessor.getInstance().getReceiveGeMsg());
		settings.finish();
		SettingsActivity again = open(R.id.user_settings_container, SettingsActivity.class);
		assertEquals(R.drawable.booking_off,
				shadowOf(again.findViewById(R.id.receive_btn).getBackground()).getCreatedFromResId());
		again.findViewById(R.id.user_protocal_container).performClick();
		follow(UserAgreement.class);
	}

	@Test
	public void upgradeCheckSaysLatestWhenNothingNewer() {
		SettingsActivity settings = open(R.id.user_settings_container, SettingsActivity.class);
		// With no upgrade set on the server, the check answers with the up-to-date dialog and
		// offers nothing.
		settings.findViewById(R.id.upgrade_iv).performClick();
		assertEquals("当前已是最新版本", content(dialog(settings, Dialog_Yes_No.TAG)));
	}

	/** Accepts the offered upgrade; returns the intent of the download service the settings screen starts. */
	private Intent acceptUpgrade() {
		// Version 2.0, code 2, is set on the server so the check offers it in place of the app's
		// 1.0. The path names the file the server serves.
		BackendServer.setUpgrade("2.0", 2, "download/app.apk");
		SettingsActivity settings = open(R.id.user_settings_container, SettingsActivity.class);
		settings.findViewById(R.id.upgrade_iv).performClick();
		Dialog_Yes_No offer = dialog(settings, Dialog_Yes_No.TAG);
		assertEquals("有新版本2.0", content(offer));
		// Accepting the offer makes the screen toast and start UpdateService. The intent it
		// started is returned to the caller.
		offer.getView().findViewById(R.id.dialog_right_btn).performClick();
		assertEquals("开始后台下载...", latestToast());
		Intent intent = shadowOf(settings).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the download service as Android would and checks its progress notification. */
	private static UpdateService download(Intent intent) {
		// The service is created and started by hand, with startId 1, because Robolectric runs no
		// started service by itself. Its progress notification must exist once it has started.
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		assertEquals(R.layout.download_notification_layout,
				shadowOf(notifications()).getNotification(UpdateService.notificationId).contentView.getLayoutId());
		return service;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void newerVersionIsDownloadedFromTheServerAndOfferedForInstall() {
		// The finished download is offered through an ACTION_VIEW package-archive intent for a 64
		// KiB file under the service's files dir. After that the notification is gone and the
		// service has stopped itself.
		UpdateService service = download(acceptUpgrade());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(64 * 1024, new File(install.getData().getPath()).length());
		assertTrue(install.getData().getPath().startsWith(service.getFilesDir().getPath() + "/"));
		assertNull(shadowOf(notifications()).getNotification(UpdateService.notificationId));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void failedDownloadSaysSo() {
		Intent intent = acceptUpgrade();
		// Stopping the server after the offer, but before the service runs, makes the download
		// fail. The failure must toast and remove the progress notification.
		BackendServer.stop();
		download(intent);
		waitForToast("更新失败");
		assertNull(shadowOf(notifications()).getNotification(UpdateService.notificationId));
	}

	@Test
	public void logoutTellsTheServerClearsTheSessionAndOpensLogin() {
		// Kept so that the old session can be tried against the server after logout.
		LoginUser before = BuProcessor.getInstance().getLoginUser();
		SettingsActivity settings = open(R.id.user_settings_container, SettingsActivity.class);
		// Delivering a client id makes the app bind it. The binding shows as the
		// cloud_push_ci_binded preference turning true.
		PushManager.getInstance().deliverClientId("cid-1");
		waitFor(AccountTest::cidBound);
		settings.findViewById(R.id.logout_btn).performClick();
		dialog(settings, Dialog_Yes_No.TAG).getView().findViewById(R.id.dialog_left_btn).performClick();
		// Lets the cancelled dialog settle before the binding is checked.
		idle();
		assertTrue(cidBound()); // a cancelled logout keeps the push binding
		settings.findViewById(R.id.logout_btn).performClick();
		Dialog_Yes_No confirm = dialog(settings, Dialog_Yes_No.TAG);
		assertEquals("确定退出", content(confirm));
		confirm.getView().findViewById(R.id.dialog_right_btn).performClick();
		expectLogin();
		assertEquals("已退出登录", latestToast());
		// With the old session put back, the API answers code 20, so the logout ended the session
		// on the server and not only locally.
		BuProcessor.getInstance().setLoginUser(before);
		assertEquals(20, call(GLRequestApi::requestMineInfo, new HashMap<String, String>()).code);
	}

	private static boolean cidBound() {
		return SharePreferenceUtil.getInstance().getBooleanValue(RuntimeEnvironment.getApplication(), "cloud_push_ci_binded");
	}

	/**
	 * Logout and session expiry both end here: login is started with need_clear_activities true,
	 * and the stored session id is cleared.
	 */
	private void expectLogin() {
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("need_clear_activities", false));
		assertNull(BuProcessor.getInstance().getLoginUser().session_id);
	}

	@Test
	public void sessionTheServerNoLongerKnowsShowsTheExpiryDialogThenLogsOut() {
		open(R.id.user_settings_container, SettingsActivity.class);
		// Once the server expires all sessions, each of the next three screens shows the expiry
		// dialog after its first request.
		BackendServer.expireSessions();
		assertEquals("当前会话已过期，请重新登录",
				content(dialog(open(R.id.user_discount_container, CouponsListActivity.class), Dialog_Yes_No.TAG)));
		assertEquals("当前会话已过期，请重新登录",
				content(dialog(open(R.id.account_recharge_container, AccountRechargeActivity.class), Dialog_Yes_No.TAG)));
		assertEquals("当前会话已过期，请重新登录",
				content(dialog(open(R.id.user_reserve_container, SubscribeListActivity.class), Dialog_Yes_No.TAG)));
		// A session id the server never issued gets the same dialog on the account screen, and its
		// right button leads to login.
		LoginUser unknown = new LoginUser();
		unknown.session_id = "unknown";
		BuProcessor.getInstance().setLoginUser(unknown);
		MyAccountActivity account = open(R.id.my_account_container, MyAccountActivity.class);
		dialog(account, Dialog_Yes_No.TAG).getView().findViewById(R.id.dialog_right_btn).performClick();
		expectLogin();
	}

	/**
	 * Books site 1001, pile pattern 0, for 3600 s and returns the new booking number.
	 */
	private static String book() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("site_id", "1001");
		params.put("pile_pattern", "0");
		params.put("keep_time", "3600");
		return call(GLRequestApi::subscribePile, params).parseData(APISubscribe.class).booking_order_no;
	}

	@Test
	public void myBookingsArePagedOpenTheirStatusAndReloadWhenOneIsCancelled() {
		// Ten booked-then-cancelled bookings plus one active booking make 11. The first page holds
		// 10 with the active one at row 0, and one row is left for the pull.
		for (int i = 0; i < 10; i++) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("booking_order_no", book());
			call(GLRequestApi::unsubscribePile, params);
		}
		String active = book();
		SubscribeListActivity bookings = open(R.id.user_reserve_container, SubscribeListActivity.class);
		waitFor(() -> rows(bookings, R.id.list_view) == 10);
		assertEquals("预约中", rowText(bookings, R.id.list_view, 0, R.id.sub_result));
		failedPullUpIsRetried(bookings.findViewById(R.id.list_view), 11);

		ListView list = bookings.<PullToRefreshListView>findViewById(R.id.list_view).getRefreshableView();
		// Clicking row 0 starts the status screen with the booking number and the from-list flag.
		// peek reads that intent without consuming it, so follow can still open it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(active, intent.getStringExtra("order_id_key"));
		assertTrue(intent.getBooleanExtra("from_list_key", false));
		SiteSubscribeSuccessActivity status = follow(SiteSubscribeSuccessActivity.class);
		waitFor(() -> ((TextView) status.findViewById(R.id.subscribe_order_tv)).getText().toString().contains(active));
		// Cancelling from the status screen makes the list reload. Row 0 then shows the cancelled
		// state, while the count stays at 10.
		status.findViewById(R.id.right_btn).performClick();
		Dialog_Yes_No confirm = dialog(status, Dialog_Yes_No.TAG);
		assertEquals("取消预约", content(confirm));
		confirm.getView().findViewById(R.id.dialog_right_btn).performClick();
		waitFor(() -> {
			idleFor(100); // the reload starts 300 ms after the cancel is reported
			return rows(bookings, R.id.list_view) == 10 && "预约已取消".equals(rowText(bookings, R.id.list_view, 0, R.id.sub_result));
		});
	}

	@Test
	public void anEmptyNextPageSaysAllIsLoadedAndKeepsTheRows() {
		// Exactly 10 recharges fill the first page, so the next page is empty. The pull toasts
		// that everything is loaded and keeps the 10 rows.
		for (int i = 1; i <= 10; i++) {
			recharge("1", "0");
		}
		MyAccountActivity account = open(R.id.my_account_container, MyAccountActivity.class);
		waitFor(() -> rows(account, R.id.recharge_record_list) == 10);
		pullUp(account.findViewById(R.id.recharge_record_list));
		waitForToast("已经加载完了");
		assertEquals(10, rows(account, R.id.recharge_record_list));
	}
}
