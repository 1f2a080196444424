package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.priridex.app.business.data.APISubscribeList;
import com.priridex.app.business.data.ResponseData;

//监听者
class SubscribeListActivity$3 implements Response.Listener {

    final SubscribeListActivity activity;

    final boolean refresh;

    SubscribeListActivity$3(SubscribeListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    /**
     * Codes 20 and 21 show the session-expired notice. Code 0 binds the page and rolls the page
     * back when a load-more comes back empty. Code -1 shows the server message and rolls back any
     * failed load-more.
     */
    public void handleResponse(ResponseData responseData) {
        if (responseData.code == 20 || responseData.code == 21) {
            SettingsActivity.showSessionExpired(this.activity, responseData.message);
            this.activity.finishRefresh(true);
        } else if (responseData.code == 0) {
            // The label is updated before parsing, so it changes even when the parsed data is
            // null.
            this.activity.updateLastUpdatedTime();
            responseData.parseData(APISubscribeList.class);
            APISubscribeList list = (APISubscribeList) responseData.parsedData;
            this.activity.bindOrders(list, this.refresh);
            if (!this.refresh && list != null && list.orders != null && list.orders.size() == 0) {
                this.activity.decrementPage();
            }
            // Only a pull-down result passes true on to setHasMoreData.
            this.activity.finishRefresh(this.refresh);
        }else if (responseData.code == -1 ) {
            this.activity.showToast(responseData.message);
            if (!this.refresh ) {
                this.activity.decrementPage();
            }
            this.activity.finishRefresh(this.refresh);
        }
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((ResponseData) response);
    }
}
