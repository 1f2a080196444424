/*
 * Handles a page of the order list based on the response code, and uses its refresh flag to choose
 * between replacing and appending. Every branch ends in finishRefresh, so the pull indicators
 * always stop. A load-more that fails or comes back empty also steps mCurrentPage back.
 */
package com.priridex.app.ui.activity.mySpending;

import com.android.volley.Response;
import com.priridex.app.business.data.APIOrderList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;

class OrderListResponseListener implements Response.Listener
{

    final Help3Util outer;
    final boolean isRefresh;

    OrderListResponseListener(Help3Util outer, boolean refreshOrLoad)
    {
        this.outer = outer;
        this.isRefresh = refreshOrLoad;
    }

    /**
     * Codes 20 and 21 mean the session expired. 0 is success, and -1 or any other code carries a
     * message for a toast; a failed load-more is rolled back.
     */
    void handleResponse(final ResponseData data)
    {
        // On session expiry the page is rolled back, the has-more state is reset by passing true,
        // and then the session-expired handling runs.
        if (data.code == 20
                || data.code == 21)
        {
            if (!isRefresh)
                outer.decrementPage();
            outer.finishRefresh(true);
            SettingsActivity.showSessionExpired(outer.mActivity, data.message);
        }
        else if (data.code == 0)
        {
            outer.updateRefreshTime();
            
            // The parsed result is read from parsedData. A null list reaches updateOrders, which
            // ignores it.
            data.parseData(APIOrderList.class);
            APIOrderList list = (APIOrderList)data.parsedData;
            outer.updateOrders(list, isRefresh);
            
            // An empty load-more page is rolled back. For example, if page 4 comes back empty, the
            // page goes back to 3, so the next pull-up asks for page 4 again.
            if (!isRefresh && list != null && list.orders != null 
                    && list.orders.size() == 0)
            {
                outer.decrementPage();
            }
            
            outer.finishRefresh(isRefresh);
        }
        else
        {
            ((MainActivity) outer.mActivity).showToast(data.message);
            if (!isRefresh)
                outer.decrementPage();
            outer.finishRefresh(isRefresh);
        }
    }

    @Override
    public void onResponse(Object obj)
    {
        // The cast relies on each response being a ResponseData.
        handleResponse((ResponseData) obj);
    }
}
