/*
 * Binds a push client id on the server once and remembers the result in shared preferences.
 * bindCid compares the id with the one stored under cloud_push_ci, clears the binded flag when
 * they differ, and sends a bind request through GLRequestApi plus an analytics event only while
 * the flag is false. A zero response code stores the id and sets the flag, and a network error
 * clears it. setContext must be called before binding, since every preference read and write uses
 * that stored context.
 */
package com.priridex.app.business.manage.bindmanage;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.util.DLog;
import com.priridex.app.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BindCidMgnt {

	public static BindCidMgnt instance;
	public static final String TAG = BindCidMgnt.class.getSimpleName();
	Context context;

	public static synchronized BindCidMgnt getInstance() {
		if (instance == null) {
			instance = new BindCidMgnt();
		}
		return instance;
	}

	private Listener<ResponseData> createBindListener(final String cid) {
		return new Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData data) {
				// A non-zero code leaves the saved id and the false flag untouched, so the next
				// bindCid call sends the request again.
				if (data.code == 0) {
					SharePreferenceUtil.getInstance().setStringValue(context, "cloud_push_ci", cid);
					setCidBinded(true);
					DLog.d(TAG, "--------->bind cid success");
				}
			}
		};
	}

	private boolean isCidBinded() {
		return SharePreferenceUtil.getInstance().getBooleanValue(context, "cloud_push_ci_binded");
	}

	private ErrorListener createErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				setCidBinded(false);
				DLog.d(TAG, "--------->bind cid error");
			}
		};
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void bindCid(String cid) {
		if (TextUtils.isEmpty(cid)) {
			return;
		}
		String savedCid = SharePreferenceUtil.getInstance().getStringValue(context, "cloud_push_ci");
		// a changed cid has to be bound again
		if (TextUtils.isEmpty(savedCid) || !savedCid.equals(cid)) {
			SharePreferenceUtil.getInstance().setBooleanValue(context, "cloud_push_ci_binded", false);
		}
		// After "abc" is bound, calling again with "abc" sends nothing, while calling with "xyz"
		// has just cleared the flag and so sends a new request.
		if (!isCidBinded()) {
			HashMap<String, String> cidMap = new HashMap<String, String>();
			cidMap.put("cid", cid);
			GLRequestApi.getInstance().bindCid(createBindListener(cid), createErrorListener(),
					cidMap);
			MobclickAgent.onEvent(context, "priridex_cid_bind");
		}
	}

	public void setCidBinded(boolean isBinded) {
		SharePreferenceUtil.getInstance().setBooleanValue(context, "cloud_push_ci_binded", isBinded);
	}

}
