/*
 * Robolectric tests for the charging flow, run against the stub BackendServer. Each case either
 * pays for a booking through the API and starts at its status screen, or locks a pile directly and
 * starts at ChargeBeginActivity. From there it feeds the scanner's result back, presses buttons,
 * and follows the started activities and dialogs to charging, payment or a refusal. The server
 * clock is held in setup, so a charge only advances through advanceTime, and its limits and bills
 * come out exact. The AppTestBase helpers carry the shared plumbing: call, params, launch, follow,
 * nextStarted, waitFor and dialog.
 */
package com.priridex.app.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priridex.app.AppTestBase;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIChargeDetailSimple;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.APISubscribe;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.ui.activity.main.ChargeBeginActivity;
import com.priridex.app.ui.activity.main.ChargingActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Balance_Not_Enough;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.ygjscd.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stub.server.BackendServer;

/** Scanning a pile and charging, from the booking status screen as the app reaches it. */
public class ChargingTest extends AppTestBase {

	private static final String PILE = "100101"; // site 1001, slow (7 kW), 1.2 + 0.8 元/度, A01, bookable
	/**
	 * A second pile, used where the user must already have another order, and as the third mode
	 * case.
	 */
	private static final String OTHER_PILE = "100102";

	/**
	 * One back-facing camera is registered at index 0, so the scanner's camera manager has a
	 * camera to open when its preview surface is created.
	 */
	@Before
	public void login() {
		loginAs(MOBILE);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		// On vibrate, so the scanner does not load its beep into the media player.
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// From here, server time moves only through advanceTime, so every elapsed-time case below
		// sets its own duration.
		BackendServer.holdClock();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Unlike click, this idles the looper afterwards, so work posted by the dialog's button runs
	 * before the next assertion.
	 */
	private static void press(Fragment dialog, int id) {
		dialog.getView().findViewById(id).performClick();
		idle();
	}

	/** A slow-pile booking at site 1001, its fee paid from the balance, on the status screen. */
	private SiteSubscribeSuccessActivity bookingScreen() {
		// The booking is made and paid over the API, not the UI; the status screen is launched
		// only afterwards, with the order number under order_id_key.
		String no = call(GLRequestApi::subscribePile,
				params("site_id", "1001", "money", "2.0", "keep_time", "3600", "pile_pattern", "0")).parseData(APISubscribe.class).booking_order_no;
		// A code of 0 is how every paying call in these tests reports success.
		assertEquals(0, call(GLRequestApi::appBookingPay, params("order_no", no, "channel", "6")).code);
		SiteSubscribeSuccessActivity booking = launch(SiteSubscribeSuccessActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SiteSubscribeSuccessActivity.class).putExtra("order_id_key", no));
		// The lock container becoming visible is the sign that the screen has loaded the booking.
		waitFor(() -> booking.findViewById(R.id.to_lock_container).getVisibility() == View.VISIBLE);
		return booking;
	}

	/** Taps the scan entry and hands the scanner's result back to the booking screen. */
	private void scanWith(SiteSubscribeSuccessActivity booking, ScannerUse use) throws Exception {
		// The scan entry starts CaptureActivity for a result, and nextStarted returns that
		// request.
		click(booking, R.id.sao_ma_container);
		Intent request = nextStarted();
		// The scanner is launched with the same request intent, so receiveResult below can match
		// the result to it.
		CaptureActivity capture = launch(CaptureActivity.class, request);
		use.run(capture);
		// The scanner must have finished itself; its result code and intent are then delivered to
		// the booking screen as that request's result.
		assertTrue(capture.isFinishing());
		shadowOf(booking).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/**
	 * Lets the lambdas passed to scanWith throw checked exceptions, which frame declares.
	 */
	private interface ScannerUse {
		void run(CaptureActivity capture) throws Exception;
	}

	/**
	 * Switches the scanner to manual entry, fills the field and confirms, with no idling in
	 * between.
	 */
	private static void type(CaptureActivity capture, String code) {
		click(capture, R.id.switch_to_input_btn);
		((EditText) capture.findViewById(R.id.edit_input)).setText(code);
		click(capture, R.id.input_confirm_btn);
	}

	/**
	 * A landscape preview frame as the camera gives it, whose portrait picture shows the text's QR
	 * code inside the framing rect; a blank frame for null.
	 */
	private static byte[] frame(CaptureActivity capture, String text) throws Exception {
		Point res = capture.getCameraManager().getCameraResolution();
		int w = res.x, h = res.y;
		// NV21 size: a w×h luma plane followed by chroma at half that size. A 640×480 preview, for
		// example, needs 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[w * h * 3 / 2];
		// Light grey everywhere, with dark modules written at 0x10 below, gives the decoder strong
		// contrast; the chroma bytes are left at the fill value.
		Arrays.fill(data, (byte) 0xE0);
		if (text != null) {
			Rect rect = capture.getFramingRect();
			// The code is square, sized to the shorter side of the framing rect, so it fits inside
			// it.
			int size = Math.min(rect.width(), rect.height());
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			for (int row = 0; row < size; row++) {
				for (int col = 0; col < size; col++) {
					if (qr.get(col, row)) {
						// Portrait point (rect.left+col, rect.top+row) is stored at landscape
						// column rect.top+row and row h-1-rect.left-col. This is the rotation that
						// turns the sensor's landscape frame into the portrait picture. With
						// rect.left 0 and col 0, for example, the pixel lands in the last row.
						data[rect.top + row + (h - 1 - rect.left - col) * w] = 0x10;
					}
				}
			}
		}
		return data;
	}

	/** ChargeBeginActivity as the booking screen opens it after locking the pile. */
	private ChargeBeginActivity chargeBegin(String barcode) {
		// Locks over the API instead of scanning, then passes the APILock result as the
		// serializable extra lock_result_key, the key the screen reads.
		APILock lock = call(GLRequestApi::lockPile, params("barcode", barcode)).parseData(APILock.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("lock_result_key", lock);
		ChargeBeginActivity begin = launch(ChargeBeginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChargeBeginActivity.class).putExtras(bundle));
		// content_root becoming visible means ChargeBeginActivity has filled in the lock's
		// details.
		waitFor(() -> begin.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
		return begin;
	}

	/** Starts charging in auto mode and follows to the charging screen, shown. */
	private ChargingActivity charging(ChargeBeginActivity begin) {
		// Auto mode needs no second choice, so the start check passes on mode alone.
		click(begin, R.id.auto_way_radio);
		click(begin, R.id.begin_charge_btn);
		ChargingActivity charging = follow(ChargingActivity.class);
		waitFor(() -> charging.findViewById(R.id.charging_content_root).getVisibility() == View.VISIBLE);
		return charging;
	}

	private static String orderOf(Activity a) {
		return a.getIntent().getStringExtra("order_id_key");
	}

	/**
	 * The tests below expect 1 while charging, 2 once stopped with money owed or at the limit, and
	 * 3 after a stop with nothing owed.
	 */
	private static int pollState(String orderNo) {
		return call(GLRequestApi::requestChargeDetailSimple, params("order_no", orderNo)).parseData(APIChargeDetailSimple.class).state_id;
	}

	/**
	 * 1 when the site is in the user's saved list, 0 when not.
	 */
	private static int isStore(String siteId) {
		return call(GLRequestApi::getSiteDetail, params("site_id", siteId)).parseData(SiteDetail.class).is_store;
	}

	@Test
	public void scannedQrFrameIsDecodedAfterAnUnreadableOneAndLocksThePile() throws Exception {
		SiteSubscribeSuccessActivity booking = bookingScreen();
		scanWith(booking, capture -> {
			SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
			// Calling surfaceCreated by hand opens the camera and registers a preview callback for
			// the next frame.
			capture.surfaceCreated(preview.getHolder());
			// The camera is a private field of the camera manager, so it is read reflectively to
			// reach its shadow.
			Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
			// The first frame's callback is remembered. A new callback object after the blank
			// frame shows that decoding failed and another frame was requested.
			Object firstRequest = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
			shadowOf(camera).invokePreviewCallback(frame(capture, null));
			waitFor(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != firstRequest);
			// An unreadable frame must leave the scanner open.
			assertFalse(capture.isFinishing());
			shadowOf(camera).invokePreviewCallback(frame(capture, "http://www.example.com/pile?lid=" + PILE));
			waitFor(capture::isFinishing);
			// 100 is the result code for a camera scan; the typed-code test expects 101 for manual
			// entry.
			assertEquals(100, shadowOf(capture).getResultCode());
			assertEquals("http://www.example.com/pile?lid=" + PILE, shadowOf(capture).getResultIntent().getStringExtra("result"));
		});
		ChargeBeginActivity begin = follow(ChargeBeginActivity.class);
		waitFor(() -> begin.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
		// These fields come from the lock of pile A01 at site 1001; price_way shows 1.2, the first
		// of the two price parts noted on PILE.
		assertEquals("人民广场充电站", text(begin, R.id.site_name_tv));
		assertEquals("A01", text(begin, R.id.pile_id_tv));
		assertEquals("1.2", text(begin, R.id.price_way_value));
		assertEquals("国标", text(begin, R.id.charge_way_value));
	}

	@Test
	public void typedCodeLocksThePileAndEmptyInputIsRefused() throws Exception {
		SiteSubscribeSuccessActivity booking = bookingScreen();
		scanWith(booking, capture -> {
			// Empty input is refused with a toast, and the scanner stays open for another try.
			type(capture, "");
			waitForToast("数据不能为空");
			assertFalse(capture.isFinishing());
			// The padding spaces must not stop the code from being accepted. The result code is
			// set at once, before any idling.
			type(capture, " " + PILE + " ");
			assertEquals(101, shadowOf(capture).getResultCode());
		});
		ChargeBeginActivity begin = follow(ChargeBeginActivity.class);
		waitFor(() -> "A01".equals(text(begin, R.id.pile_id_tv)));
	}

	@Test
	public void lockRefusalsShowTheirDialogs() throws Exception {
		SiteSubscribeSuccessActivity booking = bookingScreen();
		// An unknown pile number only shows a toast; no dialog and no next screen.
		scanWith(booking, capture -> type(capture, "999999"));
		waitForToast("无效的充电桩编号");

		// A charge running on the other pile makes the next lock ask about that order. Its right
		// button, 查看, opens the running order's ChargingActivity.
		String other = startCharging(OTHER_PILE, "2", "0");
		scanWith(booking, capture -> type(capture, PILE));
		Dialog_Yes_No charging = dialog(booking, Dialog_Yes_No.TAG);
		assertEquals("查看", text(charging.getView(), R.id.dialog_right_btn));
		press(charging, R.id.dialog_right_btn);
		Intent view = nextStarted();
		assertEquals(ChargingActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(other, view.getStringExtra("order_id_key"));

		// Ten minutes of charging, then a stop, leaves that order unpaid. The next lock then
		// offers 现在去支付, which opens PayActivity for it.
		BackendServer.advanceTime(600_000);
		call((api, l, e, p) -> api.requestStopCharge(l, e, p, 30), params("order_no", other));
		scanWith(booking, capture -> type(capture, PILE));
		Dialog_Yes_No unpaid = dialog(booking, Dialog_Yes_No.TAG);
		assertEquals("现在去支付", text(unpaid.getView(), R.id.dialog_right_btn));
		press(unpaid, R.id.dialog_right_btn);
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(other, pay.getStringExtra("order_id_key"));
	}

	@Test
	public void chargeBeginRefusesMissingModeOrTimeAndStartsTheChosenCharge() {
		ChargeBeginActivity begin = chargeBegin(PILE);
		// With no mode chosen, start is refused with a toast.
		click(begin, R.id.begin_charge_btn);
		waitForToast("请选择充电方式");
		// Choosing time mode reveals the time choices, and start is refused until one is picked.
		click(begin, R.id.time_way_tv);
		assertEquals(View.VISIBLE, begin.findViewById(R.id.time_container).getVisibility());
		click(begin, R.id.begin_charge_btn);
		waitForToast("请选择充电时间");
		click(begin, R.id.half_hour_radio);
		click(begin, R.id.begin_charge_btn);
		ChargingActivity charging = follow(ChargingActivity.class);
		// A successful start closes ChargeBeginActivity behind the charging screen.
		assertTrue(begin.isFinishing());
		waitForToast("开始充电");
		assertEquals(1, pollState(orderOf(charging)));
	}

	@Test
	public void lowBalanceOffersRechargeAndContinueStartsWithoutTheCheck() {
		// At a zero balance the dialog offers only recharge; its continue button is gone.
		BackendServer.setBalance(MOBILE, 0);
		ChargeBeginActivity begin = chargeBegin(PILE);
		click(begin, R.id.auto_way_radio);
		click(begin, R.id.begin_charge_btn);
		// The balance dialog is found under Dialog_Charge_Start_Failed.TAG.
		Dialog_Balance_Not_Enough empty = dialog(begin, Dialog_Charge_Start_Failed.TAG);
		assertEquals("账户余额不足，请先充值", text(empty.getView(), R.id.balance_reason_tv));
		assertEquals(View.GONE, empty.getView().findViewById(R.id.balance_continue_btn).getVisibility());
		press(empty, R.id.balance_recharge_btn);
		assertEquals(AccountRechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

		// With 5 in the account, a new dialog instance is shown, with continue visible; continue
		// starts charging without the balance check.
		BackendServer.setBalance(MOBILE, 5);
		click(begin, R.id.begin_charge_btn);
		Dialog_Balance_Not_Enough low = dialog(begin, Dialog_Charge_Start_Failed.TAG);
		assertTrue(low != empty);
		press(low, R.id.balance_continue_btn);
		follow(ChargingActivity.class);
	}

	@Test
	public void startRefusalsShowTheirDialogs() {
		ChargeBeginActivity begin = chargeBegin(PILE);
		click(begin, R.id.auto_way_radio);

		// A pile with no gun connected yields the plug-in prompt.
		BackendServer.setPileConnected(PILE, false);
		click(begin, R.id.begin_charge_btn);
		Dialog_Yes_No plugIn = dialog(begin, Dialog_Yes_No.TAG);
		assertEquals("请插好充电枪后重试", text(plugIn.getView(), R.id.dialog_title_tv));
		// The pile is connected but marked busy before the retry, so the retry ends in the failure
		// dialog instead of a start.
		BackendServer.setPileConnected(PILE, true);
		BackendServer.setPileBusy(PILE, true);
		press(plugIn, R.id.dialog_right_btn);

		Dialog_Charge_Start_Failed failed = dialog(begin, Dialog_Charge_Start_Failed.TAG);
		assertEquals("充电桩故障，启动失败", text(failed.getView(), R.id.start_failed_reason_tv));
		press(failed, R.id.start_failed_retry_btn);
		Dialog_Charge_Start_Failed again = dialog(begin, Dialog_Charge_Start_Failed.TAG);
		assertTrue(again != failed);
		// Three starts: the first attempt, the retry from the plug-in prompt, and the retry from
		// the failure dialog.
		assertEquals(3, BackendServer.calls("startCharge"));
		// The failure dialog's other button closes ChargeBeginActivity.
		press(again, R.id.start_failed_other_btn);
		assertTrue(begin.isFinishing());

		ChargeBeginActivity expired = chargeBegin(OTHER_PILE);
		// 11 minutes after the lock, start shows a yes/no dialog, and its right button closes the
		// screen.
		BackendServer.advanceTime(11 * 60_000);
		click(expired, R.id.auto_way_radio);
		click(expired, R.id.begin_charge_btn);
		press(dialog(expired, Dialog_Yes_No.TAG), R.id.dialog_right_btn);
		assertTrue(expired.isFinishing());
	}

	@Test
	public void chargingScreenShowsTheMeterRefreshesOnItsPollAndGoesToPaymentAtTheLimit() {
		ChargeBeginActivity begin = chargeBegin(PILE);
		click(begin, R.id.time_way_radio);
		click(begin, R.id.one_hour_radio);
		click(begin, R.id.begin_charge_btn);
		ChargingActivity charging = follow(ChargingActivity.class);
		waitFor(() -> charging.findViewById(R.id.charging_content_root).getVisibility() == View.VISIBLE);
		assertEquals("人民广场充电站", text(charging, R.id.site_name_tv));
		assertEquals("A01", text(charging, R.id.site_id_tv));
		assertEquals("国标 慢充", text(charging, R.id.charge_way_tv));
		assertEquals("32.0A", text(charging, R.id.current_tv));
		assertEquals("220.0V", text(charging, R.id.current_vol));

		// One poll runs as the screen opens. Another 30 server minutes plus 15 s of looper time
		// lets exactly one more poll run.
		waitFor(() -> BackendServer.calls("requestChargeDetailSimple") == 1);
		BackendServer.advanceTime(30 * 60_000);
		idleFor(15_000);
		// 30 minutes at 7 kW is 3.5 度; at 1.2 + 0.8 = 2.0 元/度 that costs 7.0.
		waitFor(() -> "3.5".equals(text(charging, R.id.board_tv)));
		assertEquals("(已经消费7.0)", text(charging, R.id.money_tv));
		assertEquals(2, BackendServer.calls("requestChargeDetailSimple"));

		// The next 30 minutes reach the one-hour limit. The following poll opens payment for this
		// order and closes the charging screen.
		BackendServer.advanceTime(30 * 60_000);
		idleFor(15_000);
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(orderOf(charging), pay.getStringExtra("order_id_key"));
		assertTrue(charging.isFinishing());
	}

	@Test
	public void stopAfterConfirmGoesToPaymentWhenOwed() {
		ChargingActivity charging = charging(chargeBegin(PILE));
		click(charging, R.id.stop_charge_btn);
		// Cancelling the stop confirmation sends no stop request.
		press(dialog(charging, Dialog_Cancel_Subscribe_Success.TAG), R.id.charge_finish_cancel_btn);
		assertEquals(0, BackendServer.calls("requestStopCharge"));
		// After ten minutes of charging something is owed, so the confirmed stop leads to
		// PayActivity, with state 2.
		BackendServer.advanceTime(10 * 60_000);
		click(charging, R.id.stop_charge_btn);
		press(dialog(charging, Dialog_Cancel_Subscribe_Success.TAG), R.id.charge_finish_confirm_btn);
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pollState(orderOf(charging)));
		assertTrue(charging.isFinishing());
	}

	@Test
	public void stopWithNothingOwedClosesChargingAndTheBookingScreen() throws Exception {
		SiteSubscribeSuccessActivity booking = bookingScreen();
		scanWith(booking, capture -> type(capture, PILE));
		ChargeBeginActivity begin = follow(ChargeBeginActivity.class);
		waitFor(() -> begin.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
		ChargingActivity charging = charging(begin);
		// Stopping at once, with no server time elapsed, leaves nothing owed. The order ends in
		// state 3, and both the charging and booking screens close.
		click(charging, R.id.stop_charge_btn);
		press(dialog(charging, Dialog_Cancel_Subscribe_Success.TAG), R.id.charge_finish_confirm_btn);
		waitFor(charging::isFinishing);
		assertTrue(booking.isFinishing());
		assertEquals(3, pollState(orderOf(charging)));
	}

	@Test
	public void siteIsSavedAndUnsavedFromBothScreens() {
		ChargeBeginActivity begin = chargeBegin(PILE);
		// The keep button toggles: it saves on ChargeBeginActivity, unsaves on ChargingActivity,
		// and swaps the star drawable each time.
		click(begin, R.id.keep_btn);
		waitForToast("收藏成功");
		assertEquals(1, isStore("1001"));
		assertEquals(R.drawable.icon_star_on, shadowOf(begin.findViewById(R.id.keep_iv).getBackground()).getCreatedFromResId());
		ChargingActivity charging = charging(begin);
		click(charging, R.id.keep_btn);
		waitForToast("已取消收藏");
		assertEquals(0, isStore("1001"));
		assertEquals(R.drawable.icon_star_off_gray, shadowOf(charging.findViewById(R.id.keep_iv).getBackground()).getCreatedFromResId());
	}

	/** Each mode's op_type and limit_data, seen in when the server ends the charge and what it bills. */
	@Test
	public void modeSetsOpTypeAndLimit() {
		// The second column is 0 for auto mode, which takes no second radio; the comments on the
		// rows give each worked case.
		int[][] cases = { // radios clicked, seconds until the limit, bill in cents
				{R.id.auto_way_radio, 0, 20571, 8000}, // full: 40 度 at 7 kW, 2.0 元/度
				{R.id.money_way_radio, R.id.money2_radio, 3425, 999}, // 10 元 at 1.0 + 0.5 元/度: 6.66 度, no more
				{R.id.time_way_radio, R.id.two_hour_radio, 7200, 2800}, // two hours: 14 度 at 7 kW
		};
		String[] piles = {PILE, "100201", OTHER_PILE};
		for (int i = 0; i < cases.length; i++) {
			// Each case logs in as a fresh user, so the previous case's order does not turn the
			// next lock into a refusal.
			loginAs("1390000000" + i);
			ChargeBeginActivity begin = chargeBegin(piles[i]);
			click(begin, cases[i][0]);
			if (cases[i][1] != 0) {
				click(begin, cases[i][1]);
			}
			click(begin, R.id.begin_charge_btn);
			String order = orderOf(follow(ChargingActivity.class));
			// One second before the limit the order is still charging (1), and one second after it
			// has ended (2). For auto, 40 度 at 7 kW is about 20571 s.
			BackendServer.advanceTime(cases[i][2] * 1000L - 1000);
			assertEquals(1, pollState(order));
			BackendServer.advanceTime(2000);
			assertEquals(2, pollState(order));
			// The bill is read in yuan, so 8000 cents is compared as 80.0.
			assertEquals(cases[i][3] / 100.0, call(GLRequestApi::requestChargeDetailSimple, params("order_no", order))
					.parseData(APIChargeDetailSimple.class).money, 0.001);
		}
	}
}
