/*
 * Shows the user's account balance and a paged list of recharge records, reloading on pull-down
 * and appending on pull-up. initListener sets up the list and adapter and triggers a pull-down
 * refresh, and the refresh listener set in initData turns each pull into a call to loadRecharges.
 * Each response passes through updateRecords, which writes the balance, the adapter content and
 * the pull-up setting, and then through finishRefresh, which stops the list's indicators.
 * currentPage is shared between the pull callbacks and the response handlers: pull-up raises it
 * before the request, and failed or empty load-mores lower it again.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIRechargeList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.adapters.RechargeRecordAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
  TextView middleTv;
  LinearLayout discountContainer;
  TextView promptTv;
  TextView myBalanceTv;
  Button rechargeBtn;
  PullToRefreshListView rechargeListView;
  RechargeRecordAdapter rechargeAdapter;
  /** 当前显示的页数 */
  int currentPage;
  /**
   * Set only in updateRecords, from balance_money formatted by calcMoneyPoint with 2.
   */
  private String balance;
  /** 页面大小限制 */
  private final int pageSize = 10;
  private SimpleDateFormat dateFormat;


  /**
   * 将以毫秒为单位的时间戳格式化成"月-日 时:分"的格式.
   *
   * @param millis 时间戳 (Long)
   *
   * @return 格式化后的日期字符串 月-日 时:分，时间戳为0时返回空字符串
   */
  private String formatTime(long millis) {
    return 0 == millis ? "" : dateFormat.format(new Date(millis));
  }

  /**
   * 显示余额和充值记录列表
   *
   */
  private void updateRecords(APIRechargeList rechargeList, boolean refresh) {
    // A null result or a missing history list only shows the empty prompt, so the balance and the
    // list keep what they showed before.
    if (null != rechargeList && null != rechargeList.recharge_history) {
      balance = DataFormatUtil.calcMoneyPoint(2, rechargeList.balance_money);
      myBalanceTv.setText(balance + "元");
      // Pull-up stays enabled only when a full page came back: with pageSize 10, 10 records enable
      // it and 7 disable it.
      if (rechargeList.recharge_history.size() >= pageSize) {
        rechargeListView.setPullLoadEnabled(true);
      } else {
        rechargeListView.setPullLoadEnabled(false);
      }
      // A refresh replaces the adapter's records, while a load-more appends them or, when the page
      // is empty, only shows a toast.
      if(refresh){
        if(rechargeList.recharge_history.size() == 0){
          promptTv.setVisibility(View.VISIBLE);
        } else {
          promptTv.setVisibility(View.GONE);
        }
        rechargeAdapter.setRecharges(rechargeList.recharge_history);
      }
      else {
        if(rechargeList.recharge_history.size() == 0){
          showToast("已经加载完了");
        } else {
          rechargeAdapter.addRecharges(rechargeList.recharge_history);
        }
      }
    }
    else
    {
      promptTv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Stops both the pull-down and the pull-up indicator, since either may be running, and only a
   * refresh resets the has-more flag.
   */
  private void finishRefresh(boolean refresh){
    rechargeListView.onPullDownRefreshComplete();
    rechargeListView.onPullUpRefreshComplete();
    if(refresh) rechargeListView.setHasMoreData(true);
  }

  /**
   * 更新列表的最后刷新时间.
   */
  final void updateRefreshTime() {
    rechargeListView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
  }

  /**
   * 若是当前页数减1后大于0则减1.
   */
  final void decrementPage() {
    // Keeps the page at 1 or more: after a failed load-more of page 3 it returns to 2, so the next
    // pull-up asks for page 3 again, and at 1 it stays 1.
    if (currentPage > 1) {
      currentPage--;
    }
  }

  /**
   * 加载用户充值记录.
   *
   * @param flag 标记 true表示刷新，false表示加载下一页
   */
  public void loadRecharges(final boolean flag) {
    MobclickAgent.onEvent(this, "priridex_recharge_record_list");
    HashMap<String, String> params = new HashMap<String, String>();
    // Parameters are sent as strings, and currentPage has already been moved by the pull callback
    // before this runs.
    params.put("current_page", currentPage + "");
    params.put("page_size", pageSize + "");
    GLRequestApi.getInstance()
            .getRechargeHistory(
                    new Response.Listener<ResponseData>() {
                      @Override
                      public void onResponse(ResponseData data) {
                        // Codes 20 and 21 pass the message to SettingsActivity.showSessionExpired
                        // and stop the indicators as a refresh would.
                        if (data.code == 20 ||
                                data.code == 21) {
                          SettingsActivity.showSessionExpired(MyAccountActivity.this, data.message);
                          finishRefresh(true);
                        } else if (data.code == 0) {
                          updateRefreshTime();
                          // parseData fills parsedData, which is cast to APIRechargeList and
                          // checked for null in updateRecords.
                          data.parseData(APIRechargeList.class);
                          APIRechargeList result = (APIRechargeList) data.parsedData;
                          updateRecords(result, flag);
                          // An empty load-more page steps currentPage back so the same page is
                          // requested next time.
                          if (!flag
                                  && null != result
                                  && null != result.recharge_history
                                  && result.recharge_history.size() == 0) {
                            decrementPage();
                          }
                          finishRefresh(flag);
                        } else if (data.code == -1) {
                          showToast(data.message);
                          if (!flag) {
                            decrementPage();
                          }
                          finishRefresh(flag);
                        }
                      }
                    },
                    new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {
                        showVolleyError(error);
                        // A failed load-more steps the page back, and the indicator stops.
                        if (!flag) {
                          decrementPage();
                        }
                        finishRefresh(flag);
                      }
                    },
                    params);
  }


    public MyAccountActivity() {
        super();
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        discountContainer.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        // Pull-down restarts from page 1 and replaces the list, while pull-up moves to the next
        // page before requesting it and appends the result.
        rechargeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                loadRecharges(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                loadRecharges(false);
            }
        });
    }

    @Override
    public void initListener() {

        middleTv.setText("我的账户");
        rechargeListView.setPullLoadEnabled(false);
        rechargeAdapter = new RechargeRecordAdapter(getApplicationContext());
        ListView listView = rechargeListView.getRefreshableView();
        // 设置分割线的颜色
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gl_main_bg)));
        listView.setDividerHeight(20);
        listView.setSelector(R.color.gl_transparent);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(rechargeAdapter);
        // Starts the first load through the list's pull-down refresh, the same path the event
        // handler uses, instead of calling loadRecharges directly.
        rechargeListView.doPullRefreshing(true, 300L);
    }


    void goBack() {
        finish();
    }

  @Override
  public void onClick(View v) {

    Intent intent;
    switch (v.getId()) {
      case R.id.user_discount_container:
        intent = new Intent(this, CouponsListActivity.class);
        startActivity(intent);
        break;
      case R.id.recharge_btn:
        intent = new Intent(this, AccountRechargeActivity.class);
        // The formatted balance string is passed under the key balance, and it is null until a
        // load has succeeded.
        intent.putExtra("balance", balance);
        startActivity(intent);
        break;
      default:
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout must be set before ButterKnife.inject, which looks the views up by id, or the
    // required lookups would find nothing.
    setContentView(R.layout.ac_my_account);
    ButterKnife.inject(this);
    super.onCreate(savedInstanceState);
    // Register for events
    EventBus.getDefault().register(this);
    setDefaultStatusBarTint();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregister
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onEventMainThread(GLEvent event) {
    DLog.e(TAG, event.toString());
    // Type 19301 reloads from page 1 through a pull-down refresh, and every other type is only
    // logged.
    switch (event.type) {
      case 19301:
        rechargeListView.doPullRefreshing(true, 300L);
        break;
      default:
    }
  }
}
