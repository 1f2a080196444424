package com.priridex.app.ui.activity.mySpending;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.ui.activity.main.MainActivity;

class OrderListErrorListener implements Response.ErrorListener
{
    final Help3Util outer;
    final boolean isRefresh;

    OrderListErrorListener(Help3Util outer, boolean refreshOrLoad)
    {
        this.outer = outer;
        this.isRefresh = refreshOrLoad;
    }

    /**
     * Shows the error, rolls back a failed load-more and stops the pull indicators. The cast
     * needs a MainActivity.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
        ((MainActivity) outer.mActivity).showVolleyError(error);
        if (!isRefresh)
            outer.decrementPage();
        outer.finishRefresh(isRefresh);
    }
}
