package com.priridex.app.ui.activity.mySpending;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.ui.activity.main.MainActivity;

class OrderListErrorListener implements Response.ErrorListener
{
    final Help3Util outer;

    OrderListErrorListener(Help3Util outer)
    {
        this.outer = outer;
    }

    /**
     * Only shows the error; the page number and the pull indicators are left unchanged. The cast
     * needs a MainActivity.
     */
    @Override
    public void onErrorResponse(VolleyError error)
    {
        ((MainActivity) outer.mActivity).showVolleyError(error);
    }
}
