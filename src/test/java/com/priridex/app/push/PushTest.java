/*
 * Checks how the app reacts to the push SDK: PushManager hands it a client id or a JSON payload,
 * the app binds the id with the server, and it turns payloads into notifications. Each test first
 * logs in through LoginActivity. A notification's content intent opens WelcomeActivity, which
 * moves on to MainActivity and from there to the notice's host, AlertDialogActivity or
 * PowerOffDialogActivity. Each host shows its dialog under Dialog_Charge_Start_Failed.TAG. Server
 * pushes are triggered by moving BackendServer's clock, and idle lets the notification work run
 * before the shadow NotificationManager is read.
 */
package com.priridex.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.priridex.app.AppTestBase;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.notification.AlertDialogActivity;
import com.priridex.app.notification.PowerOffDialogActivity;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeActivity;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.startup.WelcomeActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.util.SharePreferenceUtil;
import com.ygjscd.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.BackendServer;

/** Push notifications: cid binding, the balance-low and power-off notices and their dialogs. */
public class PushTest extends AppTestBase {

	/** Logs in through the login screen, which sends the client id the push service gave the device at start. */
	@Before
	public void startedAndLoggedIn() {
		SharePreferenceUtil.getInstance().setBooleanValue(RuntimeEnvironment.getApplication(), "first_open_key", false);
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone)).setText(MOBILE);
		login.findViewById(R.id.code_btn).performClick();
		// The code request is asynchronous, so the test waits until BackendServer has issued a
		// code for MOBILE and then types that exact code.
		waitFor(() -> BackendServer.smsCode(MOBILE) != null);
		((EditText) login.findViewById(R.id.verify_code)).setText(BackendServer.smsCode(MOBILE));
		login.findViewById(R.id.login_btn).performClick();
		// Login counts as done only when the next started screen is MainActivity.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void clientIdIsBoundOncePerId() {
		// Binds cid-1, delivers the same id again, then binds cid-2; exactly two bind calls must
		// reach the server, so the repeated cid-1 made none.
		bind("cid-1");
		PushManager.getInstance().deliverClientId("cid-1");
		bind("cid-2");
		assertEquals(2, BackendServer.calls("bindCid"));
	}

	@Test
	public void balanceLowNoticeDontRemindTellsServerAndCloses() {
		AlertDialogActivity host = openBalanceLowNotice();
		// Don't-remind reports to the server, and its toast confirms the reply arrived before the
		// host is checked as finishing.
		click(host, R.id.balance_cancel_btn);
		waitForToast("本次充电不再提醒");
		assertTrue(host.isFinishing());
	}

	@Test
	public void balanceLowNoticeRechargeOpensRechargeScreen() {
		AlertDialogActivity host = openBalanceLowNotice();
		click(host, R.id.balance_recharge_btn);
		// Recharge starts AccountRechargeActivity and closes the notice.
		assertEquals(AccountRechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(host.isFinishing());
	}

	@Test
	public void balanceLowNoticeContinueCloses() {
		AlertDialogActivity host = openBalanceLowNotice();
		click(host, R.id.balance_continue_btn);
		assertTrue(host.isFinishing());
		// Continue only closes the host; getNextStartedActivity returns null because nothing was
		// started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void powerOffNoticeConfirmOpensPaymentOfThatOrder() {
		// A 60 s charge ended by moving the clock 61 s makes the server push a power-off notice
		// that names the order.
		String orderNo = startCharging("100101", "1", "60");
		BackendServer.advanceTime(61_000);
		PowerOffDialogActivity host = openNotification(PowerOffDialogActivity.class);
		click(host, R.id.pay_btn);
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The order number reaches PayActivity in order_id_key, the same extra ChargingActivity is
		// given in PayTest.
		assertEquals(orderNo, pay.getStringExtra("order_id_key"));
		assertTrue(host.isFinishing());
	}

	@Test
	public void powerOffNoticeWithoutOrderIdOnlyCloses() {
		// An empty pay_order_id still posts a notice, but confirming it only dismisses the dialog
		// and starts no screen.
		PushManager.getInstance().deliverPayload("{\"type\":\"power_off\",\"title\":\"充电已结束\",\"content\":\"请支付\",\"pay_order_id\":\"\"}");
		PowerOffDialogActivity host = openNotification(PowerOffDialogActivity.class);
		click(host, R.id.pay_btn);
		assertNull(host.getSupportFragmentManager().findFragmentByTag(Dialog_Charge_Start_Failed.TAG));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void siteFreeNoticeOpensTheBookingScreenOfTheRemindedSite() {
		// The reminder is registered while the quick pile is busy. Freeing the pile and moving the
		// clock one second then makes the server push the site-free notice.
		BackendServer.setPileBusy("100104", true);
		assertEquals(0, call(GLRequestApi::remindSite, params("site_id", "1001", "pile_pattern", "1")).code);
		BackendServer.setPileBusy("100104", false);
		BackendServer.advanceTime(1000);
		idle();
		// This notice has no dialog host, so it is opened by hand instead of through
		// openNotification; MainActivity forwards straight to the booking screen of the reminded
		// site.
		launch(WelcomeActivity.class, shadowOf(notifications().get(0).contentIntent).getSavedIntent());
		follow(MainActivity.class);
		Intent booking = nextStarted();
		assertEquals(SiteSubscribeActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("1001", booking.getStringExtra("site_id_key"));
	}

	@Test
	public void pushSwitchedOffShowsNothing() {
		// With receiving set to "0", the app drops incoming payloads, so no notification is
		// posted.
		BuProcessor.getInstance().setReceiveGeMsg("0");
		PushManager.getInstance().deliverPayload("{\"type\":\"balance_low\",\"title\":\"余额不足\",\"content\":\"请充值\",\"order_id\":\"C1\"}");
		idle();
		assertTrue(notifications().isEmpty());
	}

	/** Each kind shows its title and text and opens the start screen with its extras; other payloads show nothing. */
	@Test
	public void payloadKindsBecomeTheirNotifications() {
		PushManager.getInstance().deliverPayload("{\"type\":\"balance_low\",\"title\":\"余额不足\",\"content\":\"请充值\",\"order_id\":\"C1\"}");
		PushManager.getInstance().deliverPayload("{\"type\":\"power_off\",\"title\":\"充电已结束\",\"content\":\"请支付\",\"pay_order_id\":\"C2\"}");
		PushManager.getInstance().deliverPayload("{\"type\":\"unknown\",\"title\":\"t\",\"content\":\"c\"}");
		PushManager.getInstance().deliverPayload("not json");
		idle();
		List<Notification> all = notifications();
		// Only the two known types post notifications; the unknown type and the non-JSON text are
		// dropped.
		assertEquals(2, all.size());
		for (Notification n : all) {
			Intent intent = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
			// The title tells the two notices apart. The balance-low order id and the power-off
			// pay order id travel under separate extras, and each is absent from the other notice.
			boolean low = "余额不足".equals(shadowOf(n).getContentTitle().toString());
			assertEquals(low ? "请充值" : "请支付", shadowOf(n).getContentText().toString());
			assertEquals(low ? "C1" : null, intent.getStringExtra("notification_order_id"));
			assertEquals(low ? null : "C2", intent.getStringExtra("notification_pay_order_id"));
			assertEquals(low ? "请充值" : "请支付", intent.getStringExtra("notification_content"));
		}
	}

	/** Delivers the cid and waits until the app has seen the server's reply to its bind. */
	private void bind(String cid) {
		PushManager.getInstance().deliverClientId(cid);
		// cloud_push_ci is written once the server's reply has been seen, so waiting on it orders
		// each bind before the next step and before calls are counted.
		waitFor(() -> cid.equals(SharePreferenceUtil.getInstance().getStringValue(RuntimeEnvironment.getApplication(), "cloud_push_ci")));
		assertEquals(cid, BackendServer.cid(MOBILE));
	}

	/** The server pushes a low balance while charging; its notification leads to the dialog. */
	private AlertDialogActivity openBalanceLowNotice() {
		// Starts a charge in mode "2" with limit "0", empties the balance and moves the clock one
		// minute, so the server pushes the low-balance notice.
		startCharging("100101", "2", "0");
		BackendServer.setBalance(MOBILE, 0);
		BackendServer.advanceTime(60_000);
		return openNotification(AlertDialogActivity.class);
	}

	/** Opens the only notification: the start screen, after the splash the hub, which routes to the host. */
	private <T extends FragmentActivity> T openNotification(Class<T> host) {
		// idle lets the push handling post its notification; exactly one must exist, or the test
		// fails.
		idle();
		List<Notification> all = notifications();
		assertEquals(1, all.size());
		launch(WelcomeActivity.class, shadowOf(all.get(0).contentIntent).getSavedIntent());
		follow(MainActivity.class);
		T activity = follow(host);
		// The host must show its dialog under Dialog_Charge_Start_Failed.TAG, which click relies
		// on to find the buttons.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(Dialog_Charge_Start_Failed.TAG) instanceof DialogFragment);
		return activity;
	}

	private static void click(FragmentActivity host, int id) {
		// Both notice hosts keep their dialog under this one tag; the idle after the click lets
		// the resulting server call, toast or finish run.
		DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(Dialog_Charge_Start_Failed.TAG);
		dialog.getView().findViewById(id).performClick();
		idle();
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns every notification posted so far in the current test.
		return shadowOf(manager).getAllNotifications();
	}
}
