package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//错误监听者
class SubscribeListActivity$4 implements Response.ErrorListener {

    final SubscribeListActivity activity;

    final boolean refresh;

    SubscribeListActivity$4(SubscribeListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Shows the transport error, rolls back a failed load-more and ends the refresh.
        this.activity.showVolleyError(volleyError);
        if (!this.refresh) {
            this.activity.decrementPage();
        }
        this.activity.finishRefresh(this.refresh);
    }
}
