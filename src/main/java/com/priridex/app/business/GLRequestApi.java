/*
 * Wraps each server call as a public method that names a path and hands its listeners and params
 * to the private post. post reads the base URL from resources and the session from BuProcessor, so
 * BuProcessor must have its context and RequestManager its queue before any call;
 * GLApplication.onCreate sets both up. Replies reach the listeners as ResponseData through Volley.
 * Only startCharge and requestStopCharge let the caller pass a timeout; every other call passes 0
 * and keeps the default retry policy.
 */
package com.priridex.app.business;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.network.HttpRequest;
import com.priridex.app.network.RequestManager;
import com.ygjscd.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's calls: each posts its params, plus the session of the logged-in user, to the base
 * URL of the server_url setting followed by the call's name.
 */
public class GLRequestApi {

	/**
	 * The one shared instance, made on first use and kept for the life of the process.
	 */
	private static GLRequestApi instance;

	/**
	 * Synchronized so that two first calls on different threads still create only one instance.
	 */
	public static synchronized GLRequestApi getInstance() {
		if (instance == null) {
			instance = new GLRequestApi();
		}
		return instance;
	}

	/**
	 * Builds the URL, adds the session, picks the request form by timeout and queues the request.
	 * It returns at once, and the outcome arrives only through the two listeners.
	 */
	private void post(String path, Response.Listener<ResponseData> listener, Response.ErrorListener errorListener,
			HashMap<String, String> params, int timeout) {
		// The path is appended as it stands, so server_url must already end with the separator the
		// server expects between base and path.
		String url = BuProcessor.getInstance().getContext().getString(R.string.server_url) + path;
		String sessionId = BuProcessor.getInstance().getLoginUser().session_id;
		if (!TextUtils.isEmpty(sessionId)) {
			// session_id goes into the caller's own map. A map reused for later calls keeps the
			// key, and any session_id the caller set is replaced. With no saved session nothing is
			// added.
			params.put("session_id", sessionId);
		}
		// A timeout in seconds takes the request's long form; 0 keeps its default retry policy.
		HttpRequest request = timeout > 0
				? new HttpRequest(Request.Method.POST, url, params, listener, errorListener, timeout)
				: new HttpRequest(Request.Method.POST, url, params, listener, errorListener);
		// Adding the request to the queue starts it asynchronously; nothing here waits for the
		// reply.
		RequestManager.getRequestQueue().add(request);
	}

	public void validateLogin(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("validateLogin", l, e, params, 0);
	}

	/**
	 * Before login no session is saved, so this request normally goes out without session_id.
	 */
	public void login(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("login", l, e, params, 0);
	}

	public void appUpdate(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("appUpdate", l, e, params, 0);
	}

	public void logout(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		// Like every call, this sends the session only while BuProcessor still holds one. Clearing
		// the user before calling it would send none.
		post("logout", l, e, params, 0);
	}

	public void bindCid(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("bindCid", l, e, params, 0);
	}

	public void orderNotRemind(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("orderNotRemind", l, e, params, 0);
	}

	public void getSiteList(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getSiteList", l, e, params, 0);
	}

	public void getSiteDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getSiteDetail", l, e, params, 0);
	}

	public void saveSiteStore(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("saveSiteStore", l, e, params, 0);
	}

	public void getSiteStoreList(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getSiteStoreList", l, e, params, 0);
	}

	/**
	 * This is the only call that accepts any Map. The map is copied into a new HashMap, so post's
	 * session_id lands in the copy and the caller's map stays unchanged.
	 */
	public void getOrderList(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params) {
		post("getOrderList", l, e, new HashMap<String, String>(params), 0);
	}

	public void getAccountMine(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getAccountMine", l, e, params, 0);
	}

	public void requestMineInfo(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("requestMineInfo", l, e, params, 0);
	}

	public void getRechargeBalance(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getRechargeBalance", l, e, params, 0);
	}

	public void appShare(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("appShare", l, e, params, 0);
	}

	public void subscribePile(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("subscribePile", l, e, params, 0);
	}

	public void remindSite(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("remindSite", l, e, params, 0);
	}

	public void getBookingDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getBookingDetail", l, e, params, 0);
	}

	public void unsubscribePile(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("unsubscribePile", l, e, params, 0);
	}

	public void appBookingPay(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("appBookingPay", l, e, params, 0);
	}

	public void getAppPayResult(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getAppPayResult", l, e, params, 0);
	}

	public void lockPile(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("lockPile", l, e, params, 0);
	}

	/**
	 * timeout is in seconds and is passed on to post. A value of 0 or less falls back to the
	 * default policy, the same as the other calls.
	 */
	public void startCharge(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params,
			int timeout) {
		post("startCharge", l, e, params, timeout);
	}

	public void requestChargeDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("requestChargeDetail", l, e, params, 0);
	}

	public void requestChargeDetailSimple(Response.Listener<ResponseData> l, Response.ErrorListener e,
			HashMap<String, String> params) {
		post("requestChargeDetailSimple", l, e, params, 0);
	}

	/**
	 * Follows the same timeout rule as startCharge: a positive value uses the long request form,
	 * anything else the default.
	 */
	public void requestStopCharge(Response.Listener<ResponseData> l, Response.ErrorListener e,
			HashMap<String, String> params, int timeout) {
		post("requestStopCharge", l, e, params, timeout);
	}

	public void getAppPayInfo(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getAppPayInfo", l, e, params, 0);
	}

	public void appPay(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("appPay", l, e, params, 0);
	}

	public void getOrderDetail(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getOrderDetail", l, e, params, 0);
	}

	public void requestCharge(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("requestCharge", l, e, params, 0);
	}

	public void submitPayResult(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("submitPayResult", l, e, params, 0);
	}

	public void getRechargeHistory(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getRechargeHistory", l, e, params, 0);
	}

	public void getCouponsList(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getCouponsList", l, e, params, 0);
	}

	public void getBookingList(Response.Listener<ResponseData> l, Response.ErrorListener e, HashMap<String, String> params) {
		post("getBookingList", l, e, params, 0);
	}
}
