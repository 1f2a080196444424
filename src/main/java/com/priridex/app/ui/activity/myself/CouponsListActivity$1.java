package com.priridex.app.ui.activity.myself;

import android.widget.ListView;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;

/**
 * Pull-down restarts at page 1 and replaces the list. Pull-up moves to the next page and appends.
 * If that page is empty or fails, the response listener steps currentPage back.
 */
class CouponsListActivity$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CouponsListActivity activity;

    CouponsListActivity$1(CouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.currentPage = 1;
        activity.loadCoupons(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.currentPage += 1;
        activity.loadCoupons(false);
    }
}
