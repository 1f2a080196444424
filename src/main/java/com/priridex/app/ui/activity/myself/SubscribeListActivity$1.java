package com.priridex.app.ui.activity.myself;

import android.widget.ListView;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;

class SubscribeListActivity$1 implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    final SubscribeListActivity activity;

    SubscribeListActivity$1(SubscribeListActivity activity) {
        this.activity = activity;
    }

    // 下拉
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1 and replaces what the adapter holds.
        activity.page = 1;
        activity.requestList( true);
    }
    // 上拉
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request. The response listener lowers it again when that
        // page fails or comes back empty.
        activity.page++;
        activity.requestList( false);
    }
}
