/*
 * Supplies a plain ListView to PullToRefreshBase and answers its two readiness checks from the
 * list's child positions and padding. It also listens for scroll state, so a fling that stops on a
 * fully visible last row starts a pull-up load. startPullUpLoad itself decides whether the load
 * may run.
 */
package com.priridex.app.ui.views.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView; a scroll that comes to rest on the last row also starts
 * a pull-up load.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If another scroll listener is set on the list later, it replaces this one and loads on
        // idle stop.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0) {
            // An empty list always counts as being at its top.
            return true;
        }
        View first = list.getChildAt(0);
        // Child 0 is the first visible row. The list is at the top only when that row is position
        // 0 and its top has not scrolled above the top padding.
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        int last = list.getCount() - 1;
        if (last < 0 || list.getLastVisiblePosition() < last) {
            return false;
        }
        // Children are numbered from the first visible row. With 20 rows and the first visible at
        // 15, the last row is child 19 - 15 = 4. It must end at or above the bottom padding edge.
        View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
        return lastChild != null && lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is checked, so a pull-up load is tried once per scroll that comes to
        // rest.
        if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startPullUpLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
