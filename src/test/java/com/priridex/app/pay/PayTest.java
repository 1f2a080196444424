/*
 * Drives the bill and order-detail screens end to end against BackendServer. Each test starts
 * charging on a pile, moves the server clock past the time limit so the order becomes due, and
 * then opens PayActivity through ChargingActivity. Fees follow from pile power and prices: the
 * quick pile at 60 kW for 1800 s gives 30 度, so 45 + 18 = 63 元. Payment goes through
 * Dialog_Pay_Choice, either from the balance or as an online charge. For an online charge, the
 * PaymentActivity result is passed back to PayActivity by hand. orderState reads the server's
 * order list to confirm each outcome.
 */
package com.priridex.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.AppTestBase;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIOrderList;
import com.priridex.app.business.data.APISubscribe;
import com.priridex.app.business.datamaster.Order;
import com.priridex.app.globe.OrderStatusEnum;
import com.priridex.app.ui.activity.main.ChargingActivity;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.main.OrderDetailActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.UsableCouponsListActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.ygjscd.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/** Paying a charging order and the order detail, from the bill ChargingActivity opens. */
public class PayTest extends AppTestBase {

	/**
	 * Energy is 60 kW × t / 3600 度 over t seconds, so 1800 s gives 30 度 and 1504 s gives 25.07 度.
	 */
	private static final String QUICK_PILE = "100104"; // site 1001: 60 kW, 1.5 + 0.6 元/度, booking 4 元/h

	/**
	 * Runs before every test, so each screen below belongs to MOBILE, the account whose balance
	 * and coupons BackendServer tracks.
	 */
	@Before
	public void login() {
		loginAs(MOBILE);
	}

	/** Locks the pile and charges until the time limit (s) ends it: the bill is then due. */
	private static String chargedOrder(String barcode, int seconds) {
		// The second argument picks the mode and the third its limit; the tests pair "1" with a
		// time in seconds here, while mode "2" with "0" is stopped through the API instead.
		String orderNo = startCharging(barcode, "1", "" + seconds);
		// Moves the clock one second past the limit (1800 s gives 1,801,000 ms), so the server has
		// ended the charge before the bill is requested.
		BackendServer.advanceTime(seconds * 1000L + 1000);
		return orderNo;
	}

	/** The charging screen of the ended order opens the bill, shown once loaded. */
	private PayActivity openBill(String orderNo) {
		// Given an ended order, ChargingActivity moves on to PayActivity; follow picks up that
		// started screen, and the wait covers the bill's asynchronous load.
		launch(ChargingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChargingActivity.class).putExtra("order_id_key", orderNo));
		PayActivity pay = follow(PayActivity.class);
		waitFor(() -> pay.findViewById(R.id.pay_content_root).getVisibility() == View.VISIBLE);
		return pay;
	}

	private static Dialog_Pay_Choice choiceDialog(PayActivity pay) {
		// Tapping pay shows the dialog through a fragment transaction, so the test waits for its
		// tag to appear before casting the fragment.
		pay.findViewById(R.id.begin_pay_btn).performClick();
		waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag(Dialog_Pay_Choice.TAG) != null);
		return (Dialog_Pay_Choice) pay.getSupportFragmentManager().findFragmentByTag(Dialog_Pay_Choice.TAG);
	}

	private static CheckBox box(Dialog_Pay_Choice dialog, int id) {
		// The boxes live in the dialog's own view, not in the activity layout, so the lookup
		// starts from the dialog.
		return (CheckBox) dialog.getView().findViewById(id);
	}

	/** Hands the Ping++ stand-in's answer to the charge PayActivity sent back to PayActivity. */
	private void answerPayment(PayActivity pay) {
		// The intent PayActivity started for the online charge must target WXPayEntryActivity in
		// the app's own package and carry a charge JSON object.
		Intent request = nextStarted();
		assertEquals(pay.getPackageName() + ".wxapi.WXPayEntryActivity", request.getComponent().getClassName());
		assertTrue(request.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"object\":\"charge\""));
		// Running PaymentActivity on that same intent yields whatever result
		// PaymentActivity.setNextResult queued. Robolectric does not route results back by itself,
		// so receiveResult hands that result to PayActivity as if the payment screen had returned.
		PaymentActivity payment = launch(PaymentActivity.class, request);
		shadowOf(pay).receiveResult(request, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	private static int orderState(String orderNo) {
		// Only the first page of ten orders, in sort order 0, is searched, so an order outside
		// that page fails the lookup even if it exists.
		for (Order o : call(GLRequestApi::getOrderList,
				params("current_page", "1", "page_size", "10", "sort_type", "0")).parseData(APIOrderList.class).orders) {
			if (orderNo.equals(o.order_no)) {
				return o.order_state;
			}
		}
		// Fails the test with the order number when the order is not on that page.
		throw new AssertionError(orderNo);
	}

	@Test
	public void billShowsEnergyServiceUnpaidBookingFeeAndTotalLessFirstCoupon() {
		// Books site 1001 before charging and leaves the booking unpaid, which is why the bill
		// adds the 4.0 fee as unpaid; code 0 is the server's success.
		assertEquals(0, call(GLRequestApi::subscribePile,
				params("site_id", "1001", "money", "4.0", "keep_time", "3600", "pile_pattern", "1")).code);
		String orderNo = chargedOrder(QUICK_PILE, 1504); // 25.07 度
		PayActivity pay = openBill(orderNo);
		assertEquals("支付", text(pay, R.id.middle_text));
		assertEquals(MOBILE, text(pay, R.id.phone_value));
		assertEquals(orderNo, text(pay, R.id.order_id_tv));
		assertEquals("人民广场充电站", text(pay, R.id.site_name_tv));
		assertTrue(text(pay, R.id.charge_time_tv).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		assertEquals("25.07度X1.5元/度 = ", text(pay, R.id.calculate_tv));
		assertEquals("37.61", text(pay, R.id.power_fee_tv)); // 37.605, half up
		// The calculation line shows only the energy part; the service part is 25.07 × 0.6 =
		// 15.042, rounded to 15.04.
		assertEquals("15.04", text(pay, R.id.service_fee_tv));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.booking_fee_container).getVisibility());
		assertEquals("4.0", text(pay, R.id.booking_fee_tv));
		assertEquals("元(未支付)", text(pay, R.id.unit3));
		// With nothing picked yet, the bill applies a coupon on its own, here the new-user one
		// worth 5.
		assertEquals("新用户优惠券 - 5.0 元", text(pay, R.id.tv_select_coupon));
		assertEquals("51.65", text(pay, R.id.total_fee_tv)); // 37.61 + 15.04 + 4 - 5
	}

	@Test
	public void pickingAnotherCouponFromTheListChangesTheTotal() {
		PayActivity pay = openBill(chargedOrder(QUICK_PILE, 1800)); // 63 元, two usable coupons
		pay.findViewById(R.id.rl_select_coupon).performClick();
		Intent request = nextStarted();
		UsableCouponsListActivity list = launch(UsableCouponsListActivity.class, request);
		ListView rows = list.findViewById(R.id.usable_coupons_list);
		// Both of the user's coupons qualify for a 63 元 bill.
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is the second coupon; clicking it makes the list return that choice and finish.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		assertTrue(list.isFinishing());
		// The list's result is handed back by hand, and the total becomes 63 - 10 = 53.
		shadowOf(pay).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("充电满减券 - 10.0 元", text(pay, R.id.tv_select_coupon));
		assertEquals("53.0", text(pay, R.id.total_fee_tv));
	}

	@Test
	public void payingByBalanceOpensThePaidOrderDetail() {
		String orderNo = chargedOrder(QUICK_PILE, 1800); // 63 - 5 = 58 of 100
		PayActivity pay = openBill(orderNo);
		Dialog_Pay_Choice dialog = choiceDialog(pay);
		// The default balance of 100 covers the 58 due, so the balance box starts checked.
		assertEquals("(余额:100.00元)", text(dialog.getView(), R.id.balance_tv));
		assertTrue(box(dialog, R.id.balance_check).isChecked());
		dialog.getView().findViewById(R.id.pay_btn).performClick();
		// A successful balance payment moves straight to the order detail and finishes
		// PayActivity.
		OrderDetailActivity detail = follow(OrderDetailActivity.class);
		assertTrue(pay.isFinishing());
		// shadow_content goes away once the detail has loaded; 100 - 58 leaves a balance of 42.00.
		waitFor(() -> detail.findViewById(R.id.shadow_content).getVisibility() == View.GONE);
		assertEquals("余额", text(detail, R.id.pay_way_tv));
		assertEquals("5.0元", text(detail, R.id.couponfee_tv));
		assertEquals("42.00元", text(detail, R.id.balance_tv));
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tab_orders).performClick();
		// Gives the tab switch time to start loading the order list before it is polled.
		idleFor(300);
		ListView orders = ((PullToRefreshListView) main.findViewById(R.id.spending_list_view)).getRefreshableView();
		// The only order is this one, marked paid with the 58.00 actually charged, not the 63 from
		// before the coupon.
		waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
		View row = orders.getAdapter().getView(0, null, orders);
		assertEquals("已支付", text(row, R.id.status_desc));
		assertEquals("58.00", text(row, R.id.money_value_tv));
	}

	@Test
	public void unpaidOnlinePaymentIsReportedFailedAndTheOrderStaysUnpaid() {
		// Starts a charge in mode "2" with limit "0", then stops it through the API after ten
		// minutes of server time (600,000 ms).
		String orderNo = startCharging(QUICK_PILE, "2", "0");
		BackendServer.advanceTime(600_000);
		assertEquals(0, call((api, l, e, p) -> api.requestStopCharge(l, e, p, 30), params("order_no", orderNo)).code);
		// A balance of 1 cannot cover the bill, so the dialog disables the balance box and
		// preselects the weixin box, which forces the online route.
		BackendServer.setBalance(MOBILE, 1);
		PayActivity pay = openBill(orderNo);
		Dialog_Pay_Choice dialog = choiceDialog(pay);
		assertFalse(box(dialog, R.id.balance_check).isEnabled());
		assertTrue(box(dialog, R.id.weixin_check).isChecked());
		dialog.getView().findViewById(R.id.pay_btn).performClick();
		answerPayment(pay); // the stand-in answers "fail"
		OrderDetailActivity detail = follow(OrderDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.shadow_content).getVisibility() == View.GONE);
		waitFor(() -> orderState(orderNo) == OrderStatusEnum.ToPay.getCode()); // back to ToPay once the failure is reported
		// With no payment recorded, the detail shows an unknown pay way.
		assertEquals("未知", text(detail, R.id.pay_way_tv));
	}

	@Test
	public void orderDetailShowsThePaidOrderAndShareHandsOnTheServersShareData() {
		String orderNo = chargedOrder(QUICK_PILE, 1200); // 20 度: 30 + 12 元
		// Pays the 42 directly with channel 6, bypassing the bill screen and leaving 100 - 42 = 58
		// on the balance.
		assertEquals(0, call(GLRequestApi::appPay, params("order_no", orderNo, "channel", "6", "amount", "42.0")).code);
		OrderDetailActivity detail = launch(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id_key", orderNo));
		waitFor(() -> detail.findViewById(R.id.shadow_content).getVisibility() == View.GONE);
		assertEquals("订单详情", text(detail, R.id.middle_text));
		assertEquals(orderNo, text(detail, R.id.order_id_tv));
		assertEquals("人民广场充电站", text(detail, R.id.site_name_tv));
		assertEquals("20.0度", text(detail, R.id.charge_total_tv));
		assertEquals("30.0元", text(detail, R.id.charge_fee_tv));
		assertEquals("12.0元", text(detail, R.id.service_fee_tv));
		// Neither a booking nor a coupon applies to this order, so both of those rows are hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.subfee_container).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.couponfee_container).getVisibility());
		assertEquals("58.00元", text(detail, R.id.balance_tv));

		// Sharing opens ShareDialog, and its option starts a chooser. The text of the wrapped
		// intent must contain the invite link with the user's mobile number.
		detail.findViewById(R.id.share_container).performClick();
		waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG) != null);
		ShareDialog share = (ShareDialog) detail.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG);
		share.getView().findViewById(R.id.dialog_share_wx).performClick();
		Intent chooser = nextStarted();
		String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("user_agreement.html?inviter=" + MOBILE));
	}

	@Test
	public void missingOrderIdIsRefusedByPayAndDetail() {
		// Launched without order_id_key, each screen finishes at once, and PayActivity also shows
		// a toast.
		PayActivity pay = launch(PayActivity.class);
		assertEquals("id 不能为空", latestToast());
		assertTrue(pay.isFinishing());
		OrderDetailActivity detail = launch(OrderDetailActivity.class);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void paidBookingFeeIsLabelledAndLeftOutOfTheTotal() {
		// The booking order number comes from the subscribe reply and is paid at once with channel
		// 6, so the bill labels the booking fee as paid.
		String bookingNo = call(GLRequestApi::subscribePile,
				params("site_id", "1001", "money", "4.0", "keep_time", "3600", "pile_pattern", "1")).parseData(APISubscribe.class).booking_order_no;
		assertEquals(0, call(GLRequestApi::appBookingPay, params("order_no", bookingNo, "channel", "6")).code);
		PayActivity pay = openBill(chargedOrder(QUICK_PILE, 1800));
		assertEquals("元(已支付)", text(pay, R.id.unit3));
		assertEquals("58.0", text(pay, R.id.total_fee_tv)); // 45 + 18 - 5
	}

	@Test
	public void couponWorthMoreThanTheBillMakesItZeroAndASingleCouponHasNoList() {
		// Adds a 100 coupon valid for one hour of server time. Against a 3.88 bill (2.33 + 1.55)
		// it would give -96.12, so the expected 0.0 shows the total is held at zero rather than
		// going negative.
		BackendServer.addCoupon(MOBILE, "大额券", 100, 0, BackendServer.now() + 3600_000);
		PayActivity pay = openBill(chargedOrder("100101", 1000)); // slow: 1.94 度, 2.33 + 1.55 元
		assertEquals("2.33", text(pay, R.id.power_fee_tv)); // 1.94 × 1.2 = 2.328, half up
		assertEquals(View.GONE, pay.findViewById(R.id.booking_fee_container).getVisibility());
		assertEquals("0.0", text(pay, R.id.total_fee_tv));
		// The account's other coupons need more than a 3.88 bill (even the 7.0 bill below gets
		// none), so only the added coupon is usable. Tapping the row therefore shows a toast and
		// starts nothing; peek leaves the started-activity queue untouched.
		pay.findViewById(R.id.rl_select_coupon).performClick();
		assertEquals("当前没有更多优惠券可供选择", latestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void billWithoutUsableCouponsHidesTheCouponRow() {
		PayActivity pay = openBill(chargedOrder("100101", 1800)); // 3.5 度: 4.2 + 2.8 元, under every threshold
		// With no usable coupon, the whole row is hidden and the total stays the unreduced 4.2 +
		// 2.8.
		assertEquals(View.GONE, pay.findViewById(R.id.rl_select_coupon).getVisibility());
		assertEquals("7.0", text(pay, R.id.total_fee_tv));
	}

	@Test
	public void balanceEqualToTheTotalIsOfferedAndPayingWithNoWayChosenIsRefused() {
		// A balance exactly equal to the 58 total still counts as enough: the box is enabled and
		// checked.
		BackendServer.setBalance(MOBILE, 58);
		PayActivity pay = openBill(chargedOrder(QUICK_PILE, 1800)); // 58 after the coupon
		Dialog_Pay_Choice dialog = choiceDialog(pay);
		CheckBox balance = box(dialog, R.id.balance_check);
		assertTrue(balance.isEnabled() && balance.isChecked());
		// Unchecking the only preselected way leaves none chosen, so the click is refused with a
		// toast and the dialog stays added.
		balance.setChecked(false);
		dialog.getView().findViewById(R.id.pay_btn).performClick();
		assertEquals("请选择一种支付方式", latestToast());
		assertTrue(dialog.isAdded());
	}

	@Test
	public void paymentCancelledStaysOnTheBillAndSuccessMarksTheOrderPaid() {
		String orderNo = chargedOrder(QUICK_PILE, 1800);
		// A balance of 1 forces the online route, so PaymentActivity's queued result decides each
		// attempt.
		BackendServer.setBalance(MOBILE, 1);
		PayActivity pay = openBill(orderNo);
		// A cancelled charge keeps PayActivity open on the bill, which lets the choice dialog open
		// again for a second try.
		PaymentActivity.setNextResult("cancel", "");
		choiceDialog(pay).getView().findViewById(R.id.pay_btn).performClick();
		answerPayment(pay);
		assertFalse(pay.isFinishing());

		// Success finishes the bill and opens the detail; once the server records the payment, the
		// order moves to FinishPay.
		PaymentActivity.setNextResult("success", "");
		choiceDialog(pay).getView().findViewById(R.id.pay_btn).performClick();
		answerPayment(pay);
		assertTrue(pay.isFinishing());
		follow(OrderDetailActivity.class);
		waitFor(() -> orderState(orderNo) == OrderStatusEnum.FinishPay.getCode());
	}
}
