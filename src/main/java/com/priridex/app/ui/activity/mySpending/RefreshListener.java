/*
 * Turns list pulls into requests with sort type 0. A pull down restarts at page 1 and refreshes
 * the list; a pull up asks for the next page and appends it.
 */
package com.priridex.app.ui.activity.mySpending;

import android.widget.ListView;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final Help3Util outer;

    RefreshListener(Help3Util outer)
    {
        this.outer = outer;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        outer.mCurrentPage = 1;
        outer.requestOrders(true, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Moves forward before the request is sent; the response or error listener moves it back
        // if the load fails or returns nothing.
        outer.mCurrentPage = outer.mCurrentPage + 1;
        outer.requestOrders(false, 0);
    }
}
