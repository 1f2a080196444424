/*
 * Shows the user's bookings as a paged pull-to-refresh list. A pull-down sets page to 1 and calls
 * requestList with refresh true, and a pull-up increments page and calls it with refresh false.
 * The response and error listeners each hold the activity and that flag. They bind the orders,
 * roll page back after a failed or empty load-more, and end the refresh indicators. Tapping an
 * item opens its detail screen, and an EventBus event of type 19211 starts another pull-down
 * refresh.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APISubscribeList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SubscribeOrder;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.adapters.SubscribeAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.util.DLog;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SubscribeListActivity extends BaseActivity {

    TextView mMiddleTv; //标题

    TextView promptTv; //预约列表为空时的提示语

    PullToRefreshListView mPullListView;

    /**
     * Page size sent to the server; a reply with at least this many orders is taken as a sign that
     * more pages may follow.
     */
    private final int pageSize = 10; // 每页返回数量
    /**
     * Current page number, shared by the refresh listener, requestList and decrementPage; it
     * starts at 0, and the pull-down handler sets it to 1.
     */
    int page = 0;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    SubscribeAdapter adapter;


    /**
     * Formats a millisecond timestamp as month-day hour:minute, and returns an empty string for 0.
     */
    private String formatTime(long time) {
        if (0 == time) {
            return "";
        }
        return dateFormat.format(new Date(time));
    }


    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);


    /**
     * A null reply or null order list leaves the screen untouched. A refresh replaces the
     * adapter's orders and shows the prompt only when none came back. A load-more appends the
     * orders, or shows an end-of-list toast when the page is empty.
     */
    void bindOrders(APISubscribeList list, boolean refresh) {
        if (list==null||list.orders == null) {
            return;
        }

        // Pull-up loading stays on only for a full page: 10 orders enable it, while 7 disable it.
        if(list.orders.size() >= pageSize){
            mPullListView.setPullLoadEnabled(true);
        }else{
            mPullListView.setPullLoadEnabled(false);
        }

        if (refresh) {
            if (list.orders.size() == 0) {
                promptTv.setVisibility(View.VISIBLE);
            }else{
                promptTv.setVisibility(View.GONE);
            }
            adapter.setOrders(list.orders);
        } else {
            if (list.orders.size() == 0) {
                showToast("已经加载完了");
            }else
                adapter.addOrders(list.orders);
        }

    }


    /**
     * Passes the order id and a flag marking that the detail screen was opened from this list.
     */
    void openOrderDetail(String orderId, int stateId) {
        Intent intent = new Intent(this, SiteSubscribeSuccessActivity.class);
        intent.putExtra("order_id_key", orderId);
        intent.putExtra("from_list_key", true);
        startActivity(intent);
    }


    /**
     * Ends both the pull-down and pull-up indicators; the has-more flag is only ever set to true
     * here, so passing false leaves it unchanged.
     */
    void finishRefresh(boolean hasMoreData) {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
        if (hasMoreData) mPullListView.setHasMoreData(hasMoreData);
    }

    /** 更新上次刷新时间 */
    final void updateLastUpdatedTime() {
        mPullListView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }

    /** 减少页数 */
    final void decrementPage() {
        // The floor of 1 keeps a rollback from going below the first page: a failed load-more of
        // page 4 returns to 3, while page 1 stays 1.
        if(page > 1) {
            page--;
        }
    }


    ///////////////////  init ////////////////////////////

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mPullListView.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public void initListener() {
        mMiddleTv.setText("我的预约");

        mPullListView.setPullLoadEnabled(false);
        adapter = new SubscribeAdapter(getApplicationContext());
        ListView listView = mPullListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_main_bg)));
        listView.setDividerHeight(20);
        listView.setSelector(R.color.gl_transparent);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Starts the first load through the refresh view rather than by calling requestList
        // directly.
        mPullListView.doPullRefreshing(true, 300);
    }

    void onClickLeftBtn() {
        finish();
    }

    ///////////////////  init ////////////////////////////


    public void requestList(final boolean refresh) {
        // Records an analytics event on every request, whether refresh or load-more.
        MobclickAgent.onEvent(this, "priridex_booking_list");
        HashMap<String, String> params = new HashMap<>();
        params.put("current_page", page + "");
        params.put("page_size", pageSize + "");

        // Each call gets its own pair of listeners carrying the refresh flag, so a reply is
        // handled as the kind of load that asked for it.
        GLRequestApi.getInstance().getBookingList(
                new BookingListResponseListener(this, refresh),
                new BookingListErrorListener(this, refresh), params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the injected fields
        // are already set when the base class runs.
        super.setContentView(R.layout.subscribe_list_layout);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setDefaultStatusBarTint();

    }


    /** EventBus */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent ev) {
        // Logs each received event, then reacts only to type 19211 by starting the same pull-down
        // refresh as the first load; every other type is ignored.
        DLog.e(TAG, ev.toString());
        switch (ev.type) {
            case 19211: {
                mPullListView.doPullRefreshing(true, 300);
                break;
            }
            default:
                break;
        }

    }

    static class RefreshListener implements
            PullToRefreshBase.OnRefreshListener<ListView> {
        final SubscribeListActivity activity;

        RefreshListener(SubscribeListActivity activity) {
            this.activity = activity;
        }

        // 下拉
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.page = 1;
            activity.requestList( true);
        }
        // 上拉
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.page++;
            activity.requestList( false);
        }
    }

    // 列表点击
    static class ItemClickListener implements AdapterView.OnItemClickListener {

        final SubscribeListActivity activity;

        ItemClickListener(SubscribeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An adapter returning null for the position makes the tap do nothing.
            SubscribeOrder order = this.activity.adapter.getOrder(position);
            if(order != null) {
                this.activity.openOrderDetail(order.booking_order_no,order.state_id);
            }
        }
    }

    //监听者
    static class BookingListResponseListener implements Response.Listener {

        final SubscribeListActivity activity;

        final boolean refresh;

        BookingListResponseListener(SubscribeListActivity activity, boolean refresh) {
            this.activity = activity;
            this.refresh = refresh;
        }

        public void handleResponse(ResponseData responseData) {
            // Codes 20 and 21 show the session-expired prompt and stop the indicators. Code 0
            // stamps the refresh time, parses the list and binds it, and an empty load-more rolls
            // the page back. Code -1 shows the server message and rolls back a load-more.
            if (responseData.code == 20 || responseData.code == 21) {
                SettingsActivity.showSessionExpired(this.activity, responseData.message);
                this.activity.finishRefresh(true);
            } else if (responseData.code == 0) {
                this.activity.updateLastUpdatedTime();
                responseData.parseData(APISubscribeList.class);
                APISubscribeList list = (APISubscribeList) responseData.parsedData;
                this.activity.bindOrders(list, this.refresh);
                if (!this.refresh && list != null && list.orders != null && list.orders.size() == 0) {
                    this.activity.decrementPage();
                }
                // Passing the refresh flag marks more data as available after a refresh, and
                // leaves the flag alone after a load-more.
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
            // Volley hands over an untyped object; it is cast to ResponseData, the type this
            // listener expects from the request API.
            this.handleResponse((ResponseData) response);
        }
    }

    //错误监听者
    static class BookingListErrorListener implements Response.ErrorListener {

        final SubscribeListActivity activity;

        final boolean refresh;

        BookingListErrorListener(SubscribeListActivity activity, boolean refresh) {
            this.activity = activity;
            this.refresh = refresh;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Shows the transport error, rolls back a failed load-more and ends the refresh.
            this.activity.showVolleyError(volleyError);
            if (!this.refresh) {
                this.activity.decrementPage();
            }
            this.activity.finishRefresh(this.refresh);
        }
    }
}
