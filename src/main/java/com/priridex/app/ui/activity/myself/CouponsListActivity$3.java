package com.priridex.app.ui.activity.myself;

import com.android.volley.Response;
import com.priridex.app.business.data.APICouponsList;
import com.priridex.app.business.data.ResponseData;

/**
 * refresh is the init flag from loadCoupons. True replaces the list and false appends a page.
 */
class CouponsListActivity$3 implements Response.Listener {
    final CouponsListActivity activity;
    final boolean refresh;

    CouponsListActivity$3(CouponsListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    public void handleResponse(ResponseData response) {
        // Re-enabled for every response, undoing the disable in toggleOutOfDate.
        activity.switchBtn.setEnabled(true);
        if (response.code == 20 || response.code == 21) {
            // Session expiry ends the refresh as a first-page load before showing the notice.
            CouponsListActivity.access$1300(activity, true);
            SettingsActivity.showSessionExpired(activity, response.message);
        } else if (response.code == 0) {
            activity.updateRefreshTime();
            response.parseData(APICouponsList.class);
            APICouponsList apiCouponsList = (APICouponsList) response.parsedData;
            CouponsListActivity.access$1200(activity, apiCouponsList, refresh);
            // An empty appended page means no more data, so the page number is rolled back.
            if (!refresh && apiCouponsList != null && apiCouponsList.coupons != null && apiCouponsList.coupons.size() == 0) {
                activity.decrementPage();
            }
            CouponsListActivity.access$1300(activity, refresh);
        } else if (response.code == -1) {
            activity.showToast(response.message);
            if (!refresh) {
                activity.decrementPage();
            }
            CouponsListActivity.access$1300(activity, refresh);
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((ResponseData) obj);
    }
}
