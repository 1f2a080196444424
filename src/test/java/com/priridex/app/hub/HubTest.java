/*
 * Robolectric tests for MainActivity's tab pages: the sites page, saved sites, orders and the me
 * page. Each case prepares its server state through direct API calls on the stub BackendServer,
 * then shows a tab and reads the page's list adapter or views. Rows and entries are then clicked,
 * and the started intents are checked for their target screen and extras. showTab idles briefly
 * after each tab click, so the page's load can run. Switching to another tab and back is used to
 * make a page reload after the server has changed.
 */
package com.priridex.app.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.priridex.app.AppTestBase;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIPayInfo;
import com.priridex.app.business.data.APIStoreList;
import com.priridex.app.business.data.APISubscribe;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.Order;
import com.priridex.app.globe.OrderStatusEnum;
import com.priridex.app.ui.activity.main.ChargingActivity;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.main.OrderDetailActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteDetailActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.myself.CouponsListActivity;
import com.priridex.app.ui.activity.myself.MyAccountActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.myself.SubscribeListActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.ygjscd.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/** MainActivity's tabs and its saved-sites, orders and me pages. */
public class HubTest extends AppTestBase {

	/** Logs in and gives the intent LoginActivity opens MainActivity with. */
	public static Intent loggedInMainIntent() {
		loginAs(MOBILE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("need_clear_activities", true);
		return intent;
	}

	private MainActivity openMain() {
		return launch(MainActivity.class, loggedInMainIntent());
	}

	/**
	 * The pull-to-refresh view wraps an inner ListView, whose adapter holds the rows.
	 */
	public static ListView list(MainActivity main, int id) {
		return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
	}

	private static void showTab(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		idleFor(300);
	}

	/** Charges at the pile for ten minutes and stops: the order waits for payment. */
	private static String chargeAndStop(String barcode) {
		// The unpaid order left behind is in ToPay state, as the orders test below shows.
		String orderNo = startCharging(barcode, "2", "0");
		BackendServer.advanceTime(600000);
		call((a, l, e, p) -> a.requestStopCharge(l, e, p, 30), params("order_no", orderNo));
		return orderNo;
	}

	@Test
	public void tabsSwitchPagesAndLeftButtonsGoBackToSites() {
		MainActivity main = openMain();
		// Each row gives a tab, the page it shows, and that page's left button, which must bring
		// the sites page back and hide the page again.
		int[][] tabPageBack = { { R.id.tab_keep, R.id.page_keep, R.id.left_btn2 },
				{ R.id.tab_orders, R.id.page_orders, R.id.left_btn3 }, { R.id.tab_me, R.id.page_me, R.id.left_btn4 } };
		assertEquals(View.VISIBLE, main.findViewById(R.id.page_sites).getVisibility());
		for (int[] t : tabPageBack) {
			showTab(main, t[0]);
			assertEquals(View.VISIBLE, main.findViewById(t[1]).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.page_sites).getVisibility());
			main.findViewById(t[2]).performClick();
			assertEquals(View.VISIBLE, main.findViewById(R.id.page_sites).getVisibility());
			assertEquals(View.GONE, main.findViewById(t[1]).getVisibility());
		}
	}

	@Test
	public void savedSitesLoadSortOpenAndUnsaveOnLongPress() {
		MainActivity main = openMain();
		// The first load fails with the server down. The failed refresh's header view must then be
		// hidden, not left spinning.
		withServerDown(() -> showTab(main, R.id.tab_keep));
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.keep_list_view);
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility()); // the failed refresh's header is gone
		showTab(main, R.id.tab_sites);
		// Saved in order 1003, 1004, 1001. Before sorting, the newest-saved comes first: 1001 at
		// row 0 and 1003 at row 2.
		call(GLRequestApi::saveSiteStore, params("site_id", "1003", "op_type", "1"));
		call(GLRequestApi::saveSiteStore, params("site_id", "1004", "op_type", "1"));
		call(GLRequestApi::saveSiteStore, params("site_id", "1001", "op_type", "1"));
		// A charge at pile 100401 belongs to site 1004, which is at row 0 after the store_most_btn
		// sort below.
		chargeAndStop("100401");
		showTab(main, R.id.tab_keep);
		ListView list = list(main, R.id.keep_list_view);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("人民广场充电站", text(row, R.id.site_name_tv));
		assertEquals("3", text(row, R.id.slow_av_tv));
		assertEquals("/2", text(row, R.id.quick_total_tv));
		assertEquals("1.2元/度", text(row, R.id.slow_price_tv));
		assertEquals("服务费0.6元/度", text(row, R.id.quick_service_price_tv));
		assertTrue(text(row, R.id.site_distance).matches("距您[0-9.]+km"));
		// Passing the row view back in checks that the adapter clears price fields for a site
		// without those prices, instead of keeping the previous row's text.
		View recycled = list.getAdapter().getView(2, row, list); // site 1003 lists one price only
		assertEquals("淮海中路小区充电桩", text(recycled, R.id.site_name_tv));
		assertEquals("", text(recycled, R.id.slow_price_tv));
		assertEquals("", text(recycled, R.id.quick_service_price_tv));

		main.findViewById(R.id.right_btn2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.store_most_btn).performClick();
		// Choosing a sort dismisses the popup.
		assertFalse(popup.isShowing());
		idleFor(10);
		waitFor(() -> "陆家嘴充电站".equals(text(list.getAdapter().getView(0, null, list), R.id.site_name_tv)));

		list.performItemClick(null, 0, 0);
		Intent detail = nextStarted();
		assertEquals(SiteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", detail.getStringExtra("site_id_key"));
		// A site opened from the saved list asks the detail screen not to read its cache.
		assertFalse(detail.getBooleanExtra("read_cache", true));

		// A long press asks for confirmation. After confirming, the list drops to 2 rows, and the
		// server's saved list agrees.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idle();
		Dialog_Yes_No ask = (Dialog_Yes_No) main.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG);
		assertEquals("确定取消收藏", text(ask.getView(), R.id.dialog_content_tv));
		ask.getView().findViewById(R.id.dialog_right_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, call(GLRequestApi::getSiteStoreList, params()).parseData(APIStoreList.class).sites.size());
	}

	@Test
	public void ordersOpenTheScreenOfTheirState() {
		MainActivity main = openMain();
		String bookingNo = call(GLRequestApi::subscribePile, params("site_id", "1001", "keep_time", "900",
				"pile_pattern", "0")).parseData(APISubscribe.class).booking_order_no;
		// Paying the exact amount due, with channel 6, moves this order to FinishPay.
		String paidNo = chargeAndStop("100101"); // the charge uses the booking, which is booked no longer
		double due = call(GLRequestApi::getAppPayInfo, params("order_no", paidNo)).parseData(APIPayInfo.class).money;
		call(GLRequestApi::appPay, params("order_no", paidNo, "channel", "6", "amount", String.valueOf(due)));
		// A third order, left charging; it appears at row 0 of the list.
		String chargingNo = startCharging("100102", "2", "0");

		showTab(main, R.id.tab_orders);
		ListView list = list(main, R.id.spending_list_view);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(OrderStatusEnum.Charging.getName(), text(list.getAdapter().getView(0, null, list), R.id.status_desc));
		Intent booking = openRow(list, OrderStatusEnum.Cancel_Subscribe, SiteSubscribeSuccessActivity.class, bookingNo);
		assertTrue(booking.getBooleanExtra("from_list_key", false));
		openRow(list, OrderStatusEnum.FinishPay, OrderDetailActivity.class, paidNo);
		openRow(list, OrderStatusEnum.Charging, ChargingActivity.class, chargingNo);

		// Stopping the running order, then leaving and returning to the tab, reloads the list. Row
		// 0 then shows ToPay, which opens PayActivity.
		BackendServer.advanceTime(600000);
		call((a, l, e, p) -> a.requestStopCharge(l, e, p, 30), params("order_no", chargingNo));
		showTab(main, R.id.tab_me);
		showTab(main, R.id.tab_orders);
		waitFor(() -> list.getAdapter().getCount() == 3
				&& ((Order) list.getAdapter().getItem(0)).order_state == OrderStatusEnum.ToPay.getCode());
		openRow(list, OrderStatusEnum.ToPay, PayActivity.class, chargingNo);
	}

	/**
	 * Clicks each row whose order_state matches; in the test above each state occurs on only one
	 * row at a time.
	 */
	private Intent openRow(ListView list, OrderStatusEnum state, Class<?> screen, String orderNo) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Order) list.getAdapter().getItem(i)).order_state == state.getCode()) {
				list.performItemClick(null, i, i);
			}
		}
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(orderNo, intent.getStringExtra("order_id_key"));
		return intent;
	}

	@Test
	public void listsPageByTenAndShowThePromptWhenEmpty() {
		MainActivity main = openMain();
		showTab(main, R.id.tab_keep);
		// With no saved sites and no orders, both pages show their prompt text instead of rows.
		waitFor(() -> main.findViewById(R.id.keep_prompt_text_id).getVisibility() == View.VISIBLE);
		showTab(main, R.id.tab_orders);
		waitFor(() -> main.findViewById(R.id.spending_prompt_text_id).getVisibility() == View.VISIBLE);

		// Eleven bookings, each cancelled at once, give eleven orders, one more than the ten the
		// first page loads.
		for (int i = 0; i < 11; i++) {
			ResponseData booked = call(GLRequestApi::subscribePile, params("site_id", "1001", "money", "0.5",
					"keep_time", "900", "pile_pattern", "0"));
			call(GLRequestApi::unsubscribePile, params("booking_order_no",
					booked.parseData(APISubscribe.class).booking_order_no));
		}
		showTab(main, R.id.tab_me);
		showTab(main, R.id.tab_orders);
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.spending_list_view);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(View.GONE, main.findViewById(R.id.spending_prompt_text_id).getVisibility());
		// The 11th order must arrive through pull-up paging, a step the shared
		// failedPullUpIsRetried helper checks.
		failedPullUpIsRetried(pull, 11);
	}

	@Test
	public void mePageShowsAccountOpensEntriesAndSharesToWeChat() {
		MainActivity main = openMain();
		BackendServer.setBalance(MOBILE, 12.5);
		showTab(main, R.id.tab_me);
		// The balance is shown with two decimals: 12.5 becomes 12.50元.
		waitFor(() -> "12.50元".equals(text(main, R.id.my_balance_tv)));
		assertEquals(MOBILE, text(main, R.id.phone_value));
		assertEquals("2 张", text(main, R.id.my_coupon_tv));

		// Each pair is a clickable entry on the me page and the activity it must start. Coupons
		// and recharge each have two entries.
		Object[][] entries = { { R.id.user_discount_container, CouponsListActivity.class },
				{ R.id.my_coupon_ll, CouponsListActivity.class }, { R.id.my_account_container, MyAccountActivity.class },
				{ R.id.my_balance_ll, AccountRechargeActivity.class },
				{ R.id.account_recharge_container, AccountRechargeActivity.class },
				{ R.id.user_reserve_container, SubscribeListActivity.class },
				{ R.id.user_settings_container, SettingsActivity.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			Intent started = nextStarted();
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
		}

		// Installing the WeChat package lets the share dialog offer WeChat. The timeline share
		// then carries text ending in the user's inviter parameter.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(weChat);
		main.findViewById(R.id.user_share_container).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG) != null);
		ShareDialog share = (ShareDialog) main.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG);
		share.getView().findViewById(R.id.dialog_share_wx_zone).performClick();
		Intent send = nextStarted();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("inviter=" + MOBILE));
	}
}
