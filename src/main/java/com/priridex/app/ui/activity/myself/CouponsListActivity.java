/*
 * Shows a paged, pull-to-refresh list of the user's coupons that can switch between valid and
 * expired ones. Pulling down resets currentPage to 1 and replaces the list, and pulling up
 * increments it and appends. loadCoupons sends outOfDate, currentPage and pageSize to
 * GLRequestApi. The response or error listener, built with the same init flag, fills the adapter,
 * rolls currentPage back after an empty or failed append, re-enables the switch button and ends
 * the refresh animation.
 */
package com.priridex.app.ui.activity.myself;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APICouponsList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.adapters.CouponAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CouponsListActivity extends BaseActivity {
    TextView titleTv;
    Button switchBtn;
    TextView promptTv;
    PullToRefreshListView pullListView;

    CouponAdapter adapter;
    /**
     * 1-based index of the last requested page, set by RefreshListener and lowered by
     * decrementPage.
     */
    int currentPage;
    /**
     * 0 requests valid coupons and 1 requests expired ones; it is flipped only by toggleOutOfDate
     * and sent as is_out_of_date.
     */
    private int outOfDate = 0;

    /**
     * Page size sent with every request; a page of at least this many items is taken to mean more
     * may follow.
     */
    private final int pageSize = 10;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatTime(long millis) {
        // Zero maps to an empty label instead of the epoch; any other value is shown as month-day
        // hour:minute in the default locale and time zone.
        return millis == 0 ? "" : dateFormat.format(new Date(millis));
    }

    /**
     * 显示优惠券数据
     */
    private void showCoupons(APICouponsList apiCouponsList, boolean init) {
        // A null result or null list leaves the list, the prompt and the pull-up setting
        // untouched.
        if (null != apiCouponsList && null != apiCouponsList.coupons) {
            // A full page of 10 enables pull-up loading and a page of 7 disables it, since a short
            // page is treated as the last one.
            if (apiCouponsList.coupons.size() >= pageSize) {
                pullListView.setPullLoadEnabled(true);
            } else {
                pullListView.setPullLoadEnabled(false);
            }
            // An init load replaces the adapter contents and shows the empty prompt only when the
            // first page is empty; an append leaves the prompt alone and adds only non-empty
            // pages.
            if (init) {
                if (apiCouponsList.coupons.size() == 0) {
                    promptTv.setVisibility(View.VISIBLE);
                } else {
                    promptTv.setVisibility(View.GONE);
                }
                adapter.setCoupons(apiCouponsList.coupons);
            } else {
                if (apiCouponsList.coupons.size() != 0) {
                    adapter.addCoupons(apiCouponsList.coupons);
                }
            }
        }
    }

    private void finishRefresh(boolean init) {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        // Only an init load sets the has-more flag back to true; appends leave it as it is.
        if (init) {
            pullListView.setHasMoreData(true);
        }
    }

    final void updateRefreshTime() {
        pullListView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }

    /**
     * 加载更多失败或没有更多？则递减，下次加载时还是这一次获取的页数
     */
    final void decrementPage() {
        // Page 1 is the floor: after a failed append from page 3 the index returns to 2, and the
        // next pull-up asks for 3 again.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    /**
     * 加载优惠券(初始化，下拉刷新和上拉加载更多)
     */
    public void loadCoupons(final boolean init) {
        MobclickAgent.onEvent(this, "priridex_coupons_list");
        HashMap<String, String> params = new HashMap<>();
        params.put("is_out_of_date", "" + outOfDate);
        params.put("current_page", "" + currentPage);
        params.put("page_size", pageSize + "");

        // Each request gets fresh listeners that carry init, so the reply is handled as a replace
        // or an append according to the call that sent it.
        GLRequestApi.getInstance().getCouponsList(new CouponsResponseListener(this, init), new CouponsErrorListener(this, init), params);
    }

    @Override
    public void initView() {
    }

    /**
     * 设置下拉刷新与上拉加载的监听
     */
    @Override
    public void initData() {
        pullListView.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public void initListener() {
        titleTv.setText("优惠券");
        // When opened from payment the switch is hidden, so the list stays on valid coupons.
        boolean fromPay = getIntent().getBooleanExtra("fromPay", false);
        if (!fromPay) {
            switchBtn.setVisibility(View.VISIBLE);
        } else {
            switchBtn.setVisibility(View.GONE);
        }
        pullListView.setPullLoadEnabled(false);
        adapter = new CouponAdapter(this.getApplicationContext());
        ListView listview = pullListView.getRefreshableView();
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_main_bg)));
        listview.setDividerHeight(20);
        listview.setSelector(R.color.gl_transparent);
        listview.setVerticalScrollBarEnabled(false);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(itemClickListener);
        // Starts the first load as a programmatic pull-down refresh, the same path a user's
        // pull-down takes.
        pullListView.doPullRefreshing(true, 300);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * 切换有效优惠券与过期优惠券
     */
    void toggleOutOfDate() {
        if (outOfDate == 0) {
            switchBtn.setBackgroundResource(R.drawable.bg_guoqi);
            outOfDate = 1;
        } else {
            switchBtn.setBackgroundResource(R.drawable.bg_keyong);
            outOfDate = 0;
        }
        // Stays disabled until the response or error listener re-enables it, so no second toggle
        // can start during this reload.
        switchBtn.setEnabled(false);
        pullListView.doPullRefreshing(true, 100);
    }

    /**
     * 返回按钮的监听器
     */
    void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are injected before super.onCreate, so the fields are
        // already set for anything the base class calls from it.
        this.setContentView(R.layout.coupons_list_layout);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);
        setDefaultStatusBarTint();
    }

    static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final CouponsListActivity activity;

        RefreshListener(CouponsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            activity.currentPage = 1;
            activity.loadCoupons(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // The page is incremented before the request; an empty or failed reply undoes it
            // through decrementPage.
            activity.currentPage += 1;
            activity.loadCoupons(false);
        }
    }

    static class ItemClickListener implements AdapterView.OnItemClickListener {
        final CouponsListActivity activity;

        ItemClickListener(CouponsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            activity.adapter.getCoupon(position);
        }
    }

    static class CouponsResponseListener implements Response.Listener {
        final CouponsListActivity activity;
        final boolean refresh;

        CouponsResponseListener(CouponsListActivity activity, boolean refresh) {
            this.activity = activity;
            this.refresh = refresh;
        }

        public void handleResponse(ResponseData response) {
            // Runs for every reply code and releases the switch that toggleOutOfDate disabled.
            activity.switchBtn.setEnabled(true);
            // Codes 20 and 21 end the refresh as an init one and pass the message to the
            // session-expired handling in SettingsActivity.
            if (response.code == 20 || response.code == 21) {
                activity.finishRefresh(true);
                SettingsActivity.showSessionExpired(activity, response.message);
            } else if (response.code == 0) {
                activity.updateRefreshTime();
                response.parseData(APICouponsList.class);
                APICouponsList apiCouponsList = (APICouponsList) response.parsedData;
                activity.showCoupons(apiCouponsList, refresh);
                // An empty appended page means that page had nothing: with currentPage at 3 it
                // drops back to 2, so the next pull-up asks for 3 again.
                if (!refresh && apiCouponsList != null && apiCouponsList.coupons != null && apiCouponsList.coupons.size() == 0) {
                    activity.decrementPage();
                }
                activity.finishRefresh(refresh);
            } else if (response.code == -1) {
                activity.showToast(response.message);
                if (!refresh) {
                    activity.decrementPage();
                }
                activity.finishRefresh(refresh);
            }
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ResponseData) obj);
        }
    }

    /**
     * Network error path: re-enables the switch, shows the error, rolls back a failed appended page
     * and ends the refresh.
     */
    static class CouponsErrorListener implements Response.ErrorListener {
        final CouponsListActivity activity;
        final boolean refresh;

        CouponsErrorListener(CouponsListActivity activity, boolean refresh) {
            this.activity = activity;
            this.refresh = refresh;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            activity.switchBtn.setEnabled(true);
            activity.showVolleyError(error);
            if (!refresh) {
                activity.decrementPage();
            }
            activity.finishRefresh(refresh);
        }
    }
}
