/*
 * Exercises pile booking against the local backend server: the booking screen reached from a site
 * detail, the status screen it opens with its pay countdown, cancelling, the refusal dialogs and
 * paying the booking fee by balance or online. Each test logs in and registers an Events listener
 * on the default EventBus so the app's GLEvent types can be counted, then unregisters it
 * afterwards. Setup and checks that bypass the screens use call with GLRequestApi, or
 * BackendServer controls such as setPileBusy and advanceTime. passSeconds drives the one-second
 * countdown by idling the main looper.
 */
package com.priridex.app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.AppTestBase;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.APISubscribeDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.SubscribeStatusEnum;
import com.priridex.app.ui.activity.main.ChargingActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteDetailActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.TimeUtil;
import com.ygjscd.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stub.server.BackendServer;

/** Booking a pile: booking screen, booking status, cancel and booking-fee payment. */
public class BookingTest extends AppTestBase {

	/** The app's events seen on the bus. */
	public static class Events {
		/**
		 * EventBus fills this in posting order. count scans the whole list, so a count covers
		 * everything seen in the test so far.
		 */
		final List<Integer> types = new ArrayList<Integer>();

		/**
		 * EventBus delivers each GLEvent to this method, found by its name, on the main thread.
		 * Only the type is kept.
		 */
		public void onEventMainThread(GLEvent event) {
			types.add(event.type);
		}

		int count(int type) {
			int n = 0;
			for (int t : types) {
				n += t == type ? 1 : 0;
			}
			return n;
		}
	}

	private final Events events = new Events();

	@Before
	public void login() {
		loginAs(MOBILE);
		// Registered here per test and removed in unregister, so one test's listener never sees
		// another test's events.
		EventBus.getDefault().register(events);
	}

	@After
	public void unregister() {
		EventBus.getDefault().unregister(events);
	}

	/** The site detail as the saved-sites list opens it, then its booking button. */
	private SiteSubscribeActivity openBooking(String siteId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteDetailActivity.class);
		intent.putExtra("site_id_key", siteId);
		intent.putExtra("read_cache", false);
		SiteDetailActivity detail = launch(SiteDetailActivity.class, intent);
		// The booking button is tapped only once the detail content is visible, that is, after the
		// site has loaded.
		waitFor(() -> detail.findViewById(R.id.detail_root_content).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.subscribe_btn).performClick();
		return follow(SiteSubscribeActivity.class);
	}

	/**
	 * Clicks in the given order, which matters: the fee and the button's checks depend on which
	 * pattern and duration were picked last.
	 */
	private static void click(FragmentActivity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Checks the yes/no dialog's message and right button, presses it and lets the dialog go. */
	private static void answer(FragmentActivity activity, String content, String button) {
		View view = dialog(activity, Dialog_Yes_No.TAG).getView();
		assertEquals(content, text(view, R.id.dialog_content_tv));
		assertEquals(button, text(view, R.id.dialog_right_btn));
		view.findViewById(R.id.dialog_right_btn).performClick();
		// Idling lets the dismissal, and whatever the button starts, run before the caller checks
		// the outcome.
		idle();
	}

	/**
	 * Consumes the next started activity and checks both its class and its order_id_key extra.
	 */
	private void assertOpened(Class<?> cls, String orderNo) {
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		assertEquals(orderNo, next.getStringExtra("order_id_key"));
	}

	/** Books a quick pile for 1.5 h at site 1001 and opens the booking status the app starts. */
	private SiteSubscribeSuccessActivity bookAndOpenStatus() {
		SiteSubscribeActivity page = openBooking("1001");
		// Quick charging at 4.0 per hour for 1.5 h costs 6.0, the fee the pay tests later deduct.
		click(page, R.id.quick_way_radio, R.id.one_plus_half_hour_radio, R.id.booking_btn);
		waitForToast("预约成功");
		SiteSubscribeSuccessActivity status = follow(SiteSubscribeSuccessActivity.class);
		waitFor(() -> shown(status.getWindow().getDecorView(), R.id.content_root));
		return status;
	}

	private static APISubscribeDetail serverBooking(String bookingNo) {
		return call(GLRequestApi::getBookingDetail, params("booking_order_no", bookingNo))
				.parseData(APISubscribeDetail.class);
	}

	/** Lets the app's one-second handler messages run for n seconds, a second at a time. */
	private static void passSeconds(int n) {
		// Idling one second at a time, not n seconds at once, lets each tick post the next before
		// the clock moves on.
		for (int i = 0; i < n; i++) {
			idleFor(1000);
		}
	}

	/**
	 * Turns the mm:ss countdown text into seconds, so "14:58" gives 14*60+58 = 898. Text without a
	 * colon throws.
	 */
	private static int seconds(String mmss) {
		String[] parts = mmss.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	@Test
	public void bookingRefusesMissingChoicesThenBooksAndShowsTheTickingStatus() {
		SiteSubscribeActivity page = openBooking("1001");
		assertEquals("人民广场充电站", text(page, R.id.site_name_tv));
		// The button refuses first for want of a pattern, then for want of a duration, each time
		// with its own toast.
		click(page, R.id.booking_btn);
		waitForToast("请选择充电方式");
		click(page, R.id.quick_way_radio, R.id.booking_btn);
		waitForToast("请选择预约时间");
		click(page, R.id.one_plus_half_hour_radio);
		// 4.0 per hour times 1.5 h is 6.0, matching the server's booking_money and its keep_time
		// of 5400 s.
		assertEquals("预约费：4.0元/小时x1.5=6.0元", text(page, R.id.subscribe_money_desc));
		click(page, R.id.booking_btn);
		waitForToast("预约成功");
		Intent started = nextStarted();
		assertEquals(SiteSubscribeSuccessActivity.class.getName(), started.getComponent().getClassName());
		// The booking page stays open after booking, which lets later tests press its button
		// again.
		assertFalse(page.isFinishing());

		SiteSubscribeSuccessActivity status = launch(SiteSubscribeSuccessActivity.class, started);
		View root = status.getWindow().getDecorView();
		waitFor(() -> shown(root, R.id.content_root));
		String bookingNo = started.getStringExtra("order_id_key");
		APISubscribeDetail booked = serverBooking(bookingNo);
		assertEquals(6.0f, booked.booking_money, 0.001f);
		assertEquals("5400", booked.keep_time);
		assertTrue(shown(root, R.id.to_pay_container));
		assertFalse(shown(root, R.id.to_lock_container));
		assertEquals("分钟前去支付预约费用6.0元", text(root, R.id.pay_time_after_tv));
		assertEquals("1.5个小时", text(root, R.id.sub_hour_tv));
		assertEquals("快速充电", text(root, R.id.sub_way_tv));
		assertEquals("预约单号" + bookingNo, text(root, R.id.subscribe_order_tv));
		int left = seconds(text(root, R.id.pay_time_value_tv));
		// The pay window opens just under 900 s, and two idled seconds take exactly 2 off the
		// countdown.
		assertTrue(left > 800 && left < 900);
		passSeconds(2);
		assertEquals(TimeUtil.secToTime2(left - 2), text(root, R.id.pay_time_value_tv));
		click(status, R.id.daohang_container); // no map app installed
		assertEquals(status.getString(R.string.no_map_app), latestToast());
	}

	@Test
	public void feeIsPriceOfTheChosenPatternTimesTheOneChosenDuration() {
		SiteSubscribeActivity page = openBooking("1001");
		View root = page.getWindow().getDecorView();
		// Picking a pattern alone shows the fee line. The durations are exclusive, so choosing two
		// hours unchecks half an hour.
		click(page, R.id.slow_way_radio);
		assertTrue(shown(root, R.id.subscribe_money_desc));
		click(page, R.id.half_hour_radio);
		// Slow is 2.0 per hour, so 0.5 h costs 1.0. Switching to quick below gives 4.0 x 2.0 = 8.0
		// with the two-hour choice kept.
		assertEquals("预约费：2.0元/小时x0.5=1.0元", text(root, R.id.subscribe_money_desc));
		click(page, R.id.two_hour_radio);
		assertFalse(((CompoundButton) root.findViewById(R.id.half_hour_radio)).isChecked());
		click(page, R.id.quick_way_radio);
		assertEquals("预约费：4.0元/小时x2.0=8.0元", text(root, R.id.subscribe_money_desc));

		// Opened as the site sheet opens it, for a site the cache does not hold: the site is loaded.
		SiteSubscribeActivity uncached = launch(SiteSubscribeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SiteSubscribeActivity.class).putExtra("site_id_key", "1004").putExtra("0", "0"));
		// Site 1004 is loaded by its id, and its slow half-hour fee matches the cached site's.
		waitFor(() -> "陆家嘴充电站".equals(text(uncached, R.id.site_name_tv)));
		click(uncached, R.id.slow_way_radio, R.id.half_hour_radio);
		assertEquals("预约费：2.0元/小时x0.5=1.0元", text(uncached, R.id.subscribe_money_desc));
	}

	@Test
	public void noBookablePileTurnsTheButtonToRemindWhichSendsRemindSite() {
		BackendServer.setPileBusy("100104", true); // the one bookable quick pile
		SiteSubscribeActivity page = openBooking("1001");
		View root = page.getWindow().getDecorView();
		click(page, R.id.quick_way_radio);
		// With the only bookable quick pile busy, the button turns into remind and the tip counts
		// that pile. Choosing slow restores the normal button.
		assertEquals("到桩提醒", text(root, R.id.booking_btn));
		assertTrue(shown(root, R.id.subscribe_iv_tip));
		assertEquals("此站点有1个不可预约的快充车位，请前去使用。", text(root, R.id.subscribe_btn_tip));
		click(page, R.id.slow_way_radio);
		assertEquals("预约", text(root, R.id.booking_btn));
		assertFalse(shown(root, R.id.subscribe_btn_tip));
		// Remind still needs a duration. Sending it toasts and closes the page.
		click(page, R.id.quick_way_radio, R.id.half_hour_radio, R.id.booking_btn);
		waitForToast("有空闲车位时将通知您");
		assertTrue(page.isFinishing());
	}

	@Test
	public void eachRefusalShowsItsDialogWhoseButtonOpensTheNamedScreen() {
		SiteSubscribeActivity page = openBooking("1001");
		click(page, R.id.quick_way_radio, R.id.one_hour_radio);
		BackendServer.setPileBusy("100104", true); // taken after the page was shown
		click(page, R.id.booking_btn);
		// The server refuses at booking time even though the page showed the pile as free. The
		// dialog's button closes the page.
		answer(page, "该站点暂无可预约的快充车位", "确定");
		assertTrue(page.isFinishing());
		BackendServer.setPileBusy("100104", false);

		page = openBooking("1001");
		click(page, R.id.quick_way_radio, R.id.one_hour_radio, R.id.booking_btn);
		waitForToast("预约成功");
		// The page stays open after this booking, so its button can be pressed again to hit the
		// active-booking refusal.
		String bookingNo = nextStarted().getStringExtra("order_id_key");
		click(page, R.id.booking_btn);
		answer(page, "您已有一个进行中的预约", "查看");
		assertOpened(SiteSubscribeSuccessActivity.class, bookingNo);

		// Charging starts while that booking still stands, yet the charging dialog is the one
		// shown, so the charging check comes first.
		String orderNo = startCharging("100201", "2", "0");
		click(page, R.id.booking_btn);
		answer(page, "您有正在充电的订单", "查看");
		assertOpened(ChargingActivity.class, orderNo);

		// Ten minutes of charging followed by a stop leave an unpaid order, whose dialog opens
		// PayActivity for it.
		BackendServer.advanceTime(10 * 60_000);
		call((a, l, e, p) -> a.requestStopCharge(l, e, p, 30), params("order_no", orderNo));
		click(page, R.id.booking_btn);
		answer(page, "您有未支付的订单，请先支付", "现在去支付");
		assertOpened(PayActivity.class, orderNo);
	}

	@Test
	public void countdownReachingZeroCancelsTheBookingAndTellsTheList() {
		SiteSubscribeActivity page = openBooking("1001");
		click(page, R.id.quick_way_radio, R.id.half_hour_radio, R.id.booking_btn);
		waitForToast("预约成功");
		// Moving server time on by 15 min less 20 s leaves 20 s on the pay countdown when the
		// status screen loads.
		BackendServer.advanceTime(15 * 60_000 - 20_000); // 20 s of the pay window left
		SiteSubscribeSuccessActivity status = follow(SiteSubscribeSuccessActivity.class);
		View root = status.getWindow().getDecorView();
		waitFor(() -> shown(root, R.id.content_root));
		// Running the countdown down to zero must not cancel yet. The cancel, the 19211 event and
		// the finish all come on the following second.
		passSeconds(seconds(text(root, R.id.pay_time_value_tv)));
		assertFalse(status.isFinishing());
		assertEquals(0, events.count(19211));
		passSeconds(1);
		waitFor(status::isFinishing);
		assertEquals(1, events.count(19211));
		String bookingNo = status.getIntent().getStringExtra("order_id_key");
		// The server holds the booking as Cancel, so the cancel was sent and not only shown.
		assertEquals(SubscribeStatusEnum.Cancel.getCode(), serverBooking(bookingNo).state_id);
	}

	@Test
	public void cancelledAndFinishedBookingsShowTheirResult() {
		SiteSubscribeActivity page = openBooking("1001");
		click(page, R.id.quick_way_radio, R.id.half_hour_radio, R.id.booking_btn);
		waitForToast("预约成功");
		String cancelled = nextStarted().getStringExtra("order_id_key");
		// One booking is cancelled through the API. Pressing the still-open page's button books
		// again, and locking pile 100101 of that site ends the second booking.
		call(GLRequestApi::unsubscribePile, params("booking_order_no", cancelled));
		click(page, R.id.booking_btn);
		String finished = nextStarted().getStringExtra("order_id_key");
		call(GLRequestApi::lockPile, params("barcode", "100101")); // a pile of the booked site

		// Opened from the list, both bookings show only the result area, with no pay, lock or
		// cancel controls.
		for (String bookingNo : new String[]{cancelled, finished}) {
			Intent fromList = new Intent(RuntimeEnvironment.getApplication(), SiteSubscribeSuccessActivity.class);
			fromList.putExtra("order_id_key", bookingNo);
			fromList.putExtra("from_list_key", true);
			View root = launch(SiteSubscribeSuccessActivity.class, fromList).getWindow().getDecorView();
			waitFor(() -> shown(root, R.id.content_root));
			assertTrue(shown(root, R.id.result_container));
			assertFalse(shown(root, R.id.to_pay_container) || shown(root, R.id.to_lock_container));
			assertFalse(shown(root, R.id.right_btn));
			if (bookingNo.equals(cancelled)) {
				assertEquals("预约已取消", text(root, R.id.subscribe_result_tv));
			}
		}
	}

	@Test
	public void cancelAsksThenSummarisesAndTellsTheList() {
		SiteSubscribeSuccessActivity status = bookAndOpenStatus();
		click(status, R.id.right_btn);
		answer(status, "取消预约", "确定");
		// After confirming, the summary repeats the booking's site, duration and pattern, and one
		// 19211 event has been posted.
		View summary = dialog(status, Dialog_Cancel_Subscribe_Success.TAG).getView();
		assertEquals("预约已取消", text(summary, R.id.cancel_result_tv));
		assertEquals("人民广场充电站", text(summary, R.id.cancel_name_tv));
		assertEquals("1.5个小时", text(summary, R.id.cancel_time_tv));
		assertEquals("快速充电", text(summary, R.id.cancel_way_tv));
		assertEquals(1, events.count(19211));
		// The summary's button closes the status screen, and the server records the booking as
		// Cancel.
		summary.findViewById(R.id.cancel_confirm_btn).performClick();
		assertTrue(status.isFinishing());
		assertEquals(SubscribeStatusEnum.Cancel.getCode(), serverBooking(status.getIntent().getStringExtra("order_id_key")).state_id);
	}

	@Test
	public void balanceChoicePaysTheFeeAndTheStatusReloadsAsPaid() {
		SiteSubscribeSuccessActivity status = bookAndOpenStatus();
		View root = status.getWindow().getDecorView();
		click(status, R.id.pay_container);
		// A balance of 100.00 covers the 6.0 fee, so paying by balance is enabled and preselected.
		View choice = dialog(status, Dialog_Pay_Choice2.TAG).getView();
		assertEquals("(余额:100.00元)", text(choice, R.id.balance_tv));
		CompoundButton balance = choice.findViewById(R.id.balance_check);
		assertTrue(balance.isEnabled() && balance.isChecked());
		choice.findViewById(R.id.pay_btn).performClick();
		// Waits for the second 19301 event, by which time the status already shows the paid
		// result.
		waitFor(() -> events.count(19301) == 2);
		assertEquals("支付成功", text(root, R.id.subscribe_result_tv));
		assertTrue(shown(root, R.id.result_container));
		assertFalse(shown(root, R.id.to_pay_container));
		// Six seconds later the result gives way to the lock controls. The server marks the fee
		// paid, and the balance is 100 - 6 = 94.
		passSeconds(6);
		assertTrue(shown(root, R.id.to_lock_container));
		assertFalse(shown(root, R.id.result_container));
		assertEquals(1, serverBooking(status.getIntent().getStringExtra("order_id_key")).pay_state_id);
		assertEquals(94.0, call(GLRequestApi::getRechargeBalance, params())
				.parseData(APIMineInfo.class).money, 0.001);
	}

	@Test
	public void shortBalanceLeavesOnlineChoiceWhosePaymentAnswersUnpaidAndIsReportedFailed() {
		// A balance of 1.0 is below the 6.0 fee, so paying by balance is disabled and online
		// payment is preselected.
		BackendServer.setBalance(MOBILE, 1.0);
		SiteSubscribeSuccessActivity status = bookAndOpenStatus();
		click(status, R.id.pay_container);
		View choice = dialog(status, Dialog_Pay_Choice2.TAG).getView();
		CompoundButton balance = choice.findViewById(R.id.balance_check);
		CompoundButton weixin = choice.findViewById(R.id.weixin_check);
		assertFalse(balance.isEnabled() || balance.isChecked());
		assertTrue(weixin.isChecked());
		// Unchecking the online choice leaves no method selected, so the pay button refuses with a
		// toast.
		weixin.performClick();
		choice.findViewById(R.id.pay_btn).performClick();
		waitForToast("请选择一种支付方式");
		choice.findViewById(R.id.weixin_container).performClick();
		choice.findViewById(R.id.pay_btn).performClick();

		// Online payment starts PaymentActivity directly with a wx-channel charge. With no next
		// result set, its answer is toasted and the booking stays unpaid, with pay_state_id 0.
		Intent pay = nextStarted();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"channel\":\"wx\""));
		PaymentActivity payment = launch(PaymentActivity.class, pay);
		shadowOf(status).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		waitForToast("payment unavailable");
		waitFor(() -> events.count(19301) == 2);
		assertTrue(shown(status.getWindow().getDecorView(), R.id.to_pay_container));
		assertEquals(0, serverBooking(status.getIntent().getStringExtra("order_id_key")).pay_state_id);
	}
}
