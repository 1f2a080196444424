package com.priridex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.APILogin;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.network.RequestManager;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.ygjscd.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.BackendServer;

/**
 * Runs the app under Robolectric against the server stand-in, started at the app's server_url
 * setting. Activities are built as the app starts them; network replies arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String MOBILE = "13800138000";
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	/** Starts the server stand-in; while another test run on this machine holds the port, waits for it. */
	@Before
	public void startServer() throws InterruptedException {
		long end = System.currentTimeMillis() + 15 * 60 * 1000;
		while (true) {
			try {
				BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
				break;
			} catch (java.io.UncheckedIOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		BackendServer.reset();
	}

	@After
	public void stopAll() {
		// Runs what the test left queued, e.g. the click debouncer's re-enable, which is static.
		idle();
		for (ActivityController<?> controller : controllers) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		RequestManager.getRequestQueue().stop();
		BackendServer.stop();
	}

	/** Builds, creates, starts and resumes the activity for the intent. */
	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(controller);
		idle();
		return controller.get();
	}

	protected <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next activity the app started, which must be of the given class, launched with its intent. */
	protected <T extends Activity> T follow(Class<T> cls) {
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return launch(cls, next);
	}

	protected Intent nextStarted() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on, firing delayed messages. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds (replies come from the server's threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the given text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a pull-up does. */
	protected static void pullUp(PullToRefreshListView list) {
		ListView listView = list.getRefreshableView();
		listView.setSelection(listView.getCount() - 1);
		idleFor(100);
		list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the step with the server stand-in down, waits for the app's no-connection toast, then starts it again. */
	protected static void withServerDown(Runnable step) {
		ShadowToast.reset();
		BackendServer.stop();
		step.run();
		waitForToast("网络连接失败");
		BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
	}

	/** A pull-up that fails while the server is down, then one that loads the page it asked for, up to the rows. */
	protected static void failedPullUpIsRetried(PullToRefreshListView list, int rows) {
		withServerDown(() -> pullUp(list));
		pullUp(list);
		waitFor(() -> list.getRefreshableView().getCount() == rows);
	}

	/** The dialog fragment under the tag, once it shows. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T dialog(FragmentActivity activity, String tag) {
		FragmentManager fm = activity.getSupportFragmentManager();
		waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		return (T) fm.findFragmentByTag(tag);
	}

	/** Request parameters from key/value pairs. */
	protected static HashMap<String, String> params(String... keyValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	/** Locks the pile and starts charging it (op_type, limit_data) through the app's requests; returns the order number. */
	protected static String startCharging(String barcode, String opType, String limit) {
		String orderNo = call(GLRequestApi::lockPile, params("barcode", barcode)).parseData(APILock.class).order_no;
		assertEquals(0, call((api, l, e, p) -> api.startCharge(l, e, p, 30),
				params("order_no", orderNo, "op_type", opType, "limit_data", limit, "need_validate", "")).code);
		return orderNo;
	}

	/** Logs the user in through the app's own requests and keeps the session as login does. */
	protected static void loginAs(String mobile) {
		call(GLRequestApi::validateLogin, params("mobile", mobile));
		APILogin apiLogin = call(GLRequestApi::login, params("open_id", mobile, "mobile", mobile,
				"validate_code", BackendServer.smsCode(mobile))).parseData(APILogin.class);
		assertNotNull(apiLogin);
		LoginUser user = new LoginUser();
		user.session_id = apiLogin.session_id;
		user.phone = mobile;
		BuProcessor.getInstance().setLoginUser(user);
	}

	/** Sends one call of the app's request API and waits for the server's reply. */
	protected static ResponseData call(ApiCall call, HashMap<String, String> params) {
		final ResponseData[] reply = new ResponseData[1];
		call.send(GLRequestApi.getInstance(), r -> reply[0] = r, e -> fail(e.toString()), params);
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	protected interface ApiCall {
		void send(GLRequestApi api, Response.Listener<ResponseData> l, Response.ErrorListener e,
				HashMap<String, String> params);
	}
}
