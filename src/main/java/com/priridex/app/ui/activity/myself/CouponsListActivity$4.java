package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network error path: re-enables the switch and shows the error.
 */
class CouponsListActivity$4 implements Response.ErrorListener {
    final CouponsListActivity activity;

    CouponsListActivity$4(CouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.switchBtn.setEnabled(true);
        activity.showVolleyError(error);
    }
}
