package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network error path: re-enables the switch, shows the error, rolls back a failed appended page
 * and ends the refresh.
 */
class CouponsListActivity$4 implements Response.ErrorListener {
    final CouponsListActivity activity;
    final boolean refresh;

    CouponsListActivity$4(CouponsListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.switchBtn.setEnabled(true);
        activity.showVolleyError(error);
        if (!refresh) {
            activity.decrementPage();
        }
        CouponsListActivity.access$1300(activity, refresh);
    }
}
