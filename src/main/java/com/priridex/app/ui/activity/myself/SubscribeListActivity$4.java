package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//错误监听者
class SubscribeListActivity$4 implements Response.ErrorListener {

    final SubscribeListActivity activity;

    SubscribeListActivity$4(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Shows the transport error. The page counter is left unchanged here.
        this.activity.showVolleyError(volleyError);
    }
}
