/*
 * Runs an order list screen inside an attached activity: it finds the views, sets up a
 * pull-to-refresh list backed by an OrderMgntAdapter, requests pages of orders through
 * GLRequestApi and opens a screen for a tapped order. The calls must come in order: attach, then
 * bindViews, then setListeners and initListView, and only then requests, because each step uses
 * fields the one before sets. Pulling down or up goes through RefreshListener, which sets
 * mCurrentPage and calls requestOrders. The response and error listeners then call back into
 * updateOrders, decrementPage and finishRefresh, so mCurrentPage is state shared across these
 * classes.
 */
package com.priridex.app.ui.activity.mySpending;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIOrderList;
import com.priridex.app.ui.activity.main.ChargingActivity;
import com.priridex.app.ui.activity.main.OrderDetailActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.adapters.OrderMgntAdapter;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Help3Util
{
    public static final String TAG = Help3Util.class
            .getSimpleName();
    
    /**
     * Sent as page_size and also compared with the size of each result to decide whether pull-up
     * loading stays on.
     */
    private final int PAGE_SIZE = 10;
    
    
    private Context mContext;
    FragmentActivity mActivity;

    
    RelativeLayout mLeftBtn = null;
    TextView mPromptText = null;
    PullToRefreshListView mListView = null;
    OrderMgntAdapter mAdapter = null;

    /**
     * Used only by formatTime, which fills the last-updated label with month, day, hour and
     * minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    /**
     * Only stored and returned by the setter and getter here; nothing in this class reads it.
     */
    private boolean loadEnabled = true;
    /**
     * Page number for the next request, starting at 1. It holds the int default of 0 until a pull
     * sets it. A pull down sets it to 1, a pull up adds one, and decrementPage takes a failed or
     * empty load-more back.
     */
    int mCurrentPage;

    /**
     * Created with the object, but it reads mAdapter only when a row is clicked, so it still works
     * with the adapter that initListView creates later.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new ItemClickListener(this);

    /**
     * Lazily creates the shared instance.
     */
    private static Help3Util sInstance;

    public static Help3Util getInstance()
    {
        // The check is repeated inside the lock so that two threads that both saw null do not each
        // create an instance.
        if (sInstance == null)
        {
            synchronized (Help3Util.class)
            {
                if (sInstance == null)
                {
                    sInstance = new Help3Util();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Default constructor
     */
    public Help3Util()
    {
    }

    /**
     * The format result: MM-dd HH:mm
     */
    private String formatTime(long timestamp)
    {
        // A zero timestamp gives an empty label rather than a formatted time.
        if (0 == timestamp)
        {
            return "";
        }
        else
        {
            return mDateFormat.format(new Date(timestamp));
        }
    }

    /**
     * Shows the loaded orders; a refresh replaces the list, a load appends to it.
     */
    void updateOrders(APIOrderList list, boolean refresh)
    {
        // A null list, or a list with null orders, leaves the view untouched, including the
        // pull-load setting.
        if (list != null && list.orders != null)
        {
            // A full page means more may exist. For example, 10 orders turn pull-up on, while 7
            // orders turn it off.
            if (list.orders.size() >= PAGE_SIZE)
            {
                mListView.setPullLoadEnabled(true);
            }
            else
            {
                mListView.setPullLoadEnabled(false);
            }
            if (refresh)
            {
                // The empty prompt changes only on a refresh; a load-more never shows or hides it.
                if (list.orders.size() == 0)
                {
                    mPromptText.setVisibility(View.VISIBLE);
                }
                else
                {
                    mPromptText.setVisibility(View.GONE);
                }
                mAdapter.setOrders(list.orders);
            }
            else if (list.orders.size() != 0)
            {
                // An empty load-more page appends nothing and keeps the rows already shown.
                mAdapter.addOrders(list.orders);
            }
        }
    }

    void openOrderDetail(String orderNo)
    {
        Intent orderDetail = new Intent(mActivity,
                OrderDetailActivity.class);
        orderDetail.putExtra("order_id_key", orderNo);
        mActivity.startActivity(orderDetail);
    }

    /**
     * Reached for both the subscribed and the subscription-cancelled states, and flags that the
     * screen was opened from the list.
     */
    void openSubscribeSuccess(String orderNo, int status)
    {
        Intent success = new Intent(mActivity,
                SiteSubscribeSuccessActivity.class);
        success.putExtra("order_id_key", orderNo);
        success.putExtra("from_list_key", true);
        mActivity.startActivity(success);
    }

    void openCharging(String orderNo)
    {
        Intent chargeActivity = new Intent(mActivity,
                ChargingActivity.class);
        chargeActivity.putExtra("order_id_key", orderNo);
        mActivity.startActivity(chargeActivity);
    }

    /**
     * Stops both indicators whichever one was active. Callers pass their refresh flag, and the
     * session-expiry path passes true so the has-more state is reset.
     */
    void finishRefresh(boolean infinite)
    {
        mListView.onPullDownRefreshComplete();
        mListView.onPullUpRefreshComplete();
        if (infinite)
            mListView.setHasMoreData(true);
    }

    final void openPay(String orderId)
    {
        Intent intent = new Intent(mActivity, PayActivity.class);
        intent.putExtra("order_id_key", orderId);
        mActivity.startActivity(intent);
    }

    final void updateRefreshTime()
    {
        mListView.setLastUpdatedLabel(formatTime(System
                .currentTimeMillis()));
    }
    
    /**
     * Steps back one page after a failed or empty load.
     */
    final void decrementPage()
    {
        // Never goes below 1. For example, if loading page 3 fails, the page goes back to 2, so
        // the next pull-up asks for page 3 again.
        if (mCurrentPage > 1)
        {
            mCurrentPage--;
        }
    }
    
    /**
     * Must run before bindViews and initListView, which use the activity and the application
     * context taken here.
     */
    public void attach(FragmentActivity activity)
    {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }
    
    public void setLoadEnabled(boolean enabled)
    {
        loadEnabled = enabled;
    }

    public void requestOrders(boolean refreshFlag, int orderType)
    {
        MobclickAgent.onEvent(mActivity,"priridex_order_list");
        
        final Map<String, String> params = new HashMap<String, String>();
        // Page number, size and sort are all sent as strings; after two pull-ups from page 1 this
        // sends "3".
        params.put("current_page", "" + mCurrentPage);
        params.put("page_size", PAGE_SIZE+"");
        params.put("sort_type", ""+orderType);

        // Both listeners capture refreshFlag, so the result can later replace the list or append
        // to it.
        GLRequestApi.getInstance().getOrderList(
                new OrderListResponseListener(this, refreshFlag),
                new OrderListErrorListener(this, refreshFlag), params);
    }
    
    public boolean getLoadEnabled()
    {
        return loadEnabled;
    }
    
    public void triggerRefresh()
    {
        mListView.doPullRefreshing(true, 300L);
    }

    /**
     * it is checking whether the list is empty
     */
    public boolean isAdapterEmpty()
    {
        // Needs initListView to have run first, because that is where mAdapter is created.
        return mAdapter.getCount() == 0;
    }

    /**
     * Gets references to sub-view.
     */
    public void bindViews()
    {
        // Looks the views up in the attached activity's layout, so attach must have run.
        mLeftBtn = (RelativeLayout) mActivity.findViewById(R.id.left_btn3);
        mPromptText = (TextView) mActivity.findViewById(R.id.spending_prompt_text_id);
        mListView = (PullToRefreshListView) mActivity.findViewById(R.id.spending_list_view);
    }

    /**
     * Sets listeners to sub-view.
     */
    public void setListeners()
    {
        // The left button forwards its taps to the message layout, and list pulls go through
        // RefreshListener.
        mLeftBtn.setOnClickListener(new MessageClickListener(this));
        mListView.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Initializes the order list view.
     */
    public void initListView()
    {
        // Pull-up loading stays off until a full page has been loaded.
        mListView.setPullLoadEnabled(false);
        // The adapter is built with the application context; updateOrders and item clicks both use
        // it.
        mAdapter = new OrderMgntAdapter(mContext);
        ListView innerListView = mListView.getRefreshableView();
        // Rows are separated by 20-pixel bands in the main background colour.
        innerListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.gl_main_bg)));
        innerListView.setDividerHeight(20);
        innerListView.setSelector(R.color.gl_transparent);
        innerListView.setVerticalScrollBarEnabled(false);
        innerListView.setAdapter(mAdapter);
        innerListView.setOnItemClickListener(mItemClickListener);
    }
}
