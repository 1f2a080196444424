/*
 * Runs a paged, pull-to-refresh list of stored sites inside a host activity, as one process-wide
 * instance that keeps views and paging state between calls. Callers must run attach, then
 * findViews, then initList and bindListeners before any load, because these set the activity,
 * views and adapter the other methods use. Pull-down resets the page to 1 and replaces the
 * adapter's sites. Pull-up moves to the next page and appends, and a failed or empty load-more
 * moves the page back. A sort popup changes the sort code sent with each request and asks for a
 * fresh pull-down refresh. A long press asks for confirmation, then sends a request that drops the
 * site from the store and removes its row.
 */
package com.priridex.app.ui.activity.myKeep;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIStoreList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.main.SiteDetailActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.adapters.SiteStoreAdapter;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Help2Util {
    public static final String TAG = Help2Util.class.getSimpleName();

    /**
     * Created lazily by getInstance. Its fields outlive any one activity, so attach and findViews
     * must run again before it is used with a new screen.
     */
    private static Help2Util instance;

    private Context context;
    FragmentActivity activity;

    View attacherView;
    RelativeLayout leftBtn;
    RelativeLayout rightBtn;
    TextView promptText;
    PullToRefreshListView listView;
    /**
     * Sent as page_size. A returned page with at least this many sites keeps pull-up loading on:
     * 10 sites enables it, 7 disables it.
     */
    private final int pageSize = 10;
    /**
     * Sent as current_page. It starts at 0 and is set to 1 by the first pull-down.
     */
    int page;
    /**
     * Sent as sort_type through its code. The two popup buttons switch it.
     */
    SortEnum sortType = SortEnum.sort_latest;

    SiteStoreAdapter adapter;
    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    PopupWindow sortPopup;
    Button latestBtn;
    Button mostBtn;

    public static Help2Util getInstance() {
        if (instance == null) {
            synchronized (Help2Util.class) {
                if (instance == null) {
                    instance = new Help2Util();
                }
            }
        }
        return instance;
    }

    /**
     * A time of 0 gives an empty label; any other value is formatted with dateFormat.
     */
    private String formatTime(long millisecond) {
        if (0 == millisecond)
            return "";
        return dateFormat.format(new Date(millisecond));
    }

    /**
     * Looks up the site at the long-pressed position and, when one exists, asks the server with
     * op_type 0 to drop it. Codes 20 and 21 open the session-expired screen. Code 0 shows the
     * server message and removes the row at that same position. Code -1 only shows the message,
     * and other codes are ignored.
     */
    private void cancelCollect(final int position) {
        MobclickAgent.onEvent(context, "priridex_site_store_save");
        SiteDetail site = adapter.getSite(position);
        if (site != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("site_id", site.site_id);
            params.put("op_type", "0");

            GLRequestApi.getInstance().saveSiteStore(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    ResponseData resp = (ResponseData) response;

                    if (resp.code == 20 || resp.code == 21) {
                        SettingsActivity.showSessionExpired(activity, resp.message);
                    } else if (resp.code == 0) {
                        ((MainActivity) activity).showToast(resp.message);
                        adapter.removeSite(position);
                    } else if (resp.code == -1) {
                        ((MainActivity) activity).showToast(resp.message);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((MainActivity) activity).showVolleyError(error);
                }
            }, params);
        }
    }

    /**
     * Only stored and returned through its setter and getter; no method here checks it before
     * loading.
     */
    private boolean loadEnabled = true;

    public void attach(FragmentActivity activity) {
        this.activity = activity;
        // The application context serves resources, analytics and the adapter, while the activity
        // serves views, toasts and dialogs.
        this.context = activity.getApplicationContext();
    }

    public void setLoadEnabled(boolean enable) {
        this.loadEnabled = enable;
    }

    /**
     * Builds the request from the current page, pageSize and sortType, so callers set page first,
     * as the refresh listeners do. With refresh true the result replaces the list; with false it
     * is appended. Only response codes 20, 21, 0 and -1 and network errors stop the indicators.
     */
    public void loadSites(final boolean refresh) {
        MobclickAgent.onEvent(this.activity, "priridex_site_store_list");

        HashMap<String, String> params = new HashMap<>();
        // For example, a second load-more with the latest sort sends current_page "3", page_size
        // "10" and sort_type "0".
        params.put("current_page", "" + page);
        params.put("page_size", "" + pageSize);
        params.put("sort_type", "" + sortType.getCode());

        GLRequestApi.getInstance().getSiteStoreList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ResponseData resp = (ResponseData) response;

                if (resp.code == 20 || resp.code == 21) {
                    // Passing true also re-enables "has more data", so the list is not left stuck
                    // after a session expiry; a load-more is rolled back.
                    if (!refresh) {
                        decrementPage();
                    }
                    onRefreshComplete(true);
                    SettingsActivity.showSessionExpired(activity, resp.message);
                } else if (resp.code == 0) {
                    // The last-updated label changes only on a successful response.
                    updateRefreshTime();
                    resp.parseData(APIStoreList.class);
                    APIStoreList data = (APIStoreList) resp.parsedData;

                    showSites(data, refresh);
                    // An empty load-more page is rolled back, so the next pull-up asks for the
                    // same page again: page 4 returning no sites sets page back to 3.
                    if (!refresh && data != null && data.sites != null && data.sites.size() == 0) {
                        decrementPage();
                    }
                    // Only a refresh restores the has-more state; a successful load-more leaves it
                    // as it was.
                    onRefreshComplete(refresh);
                } else if (resp.code == -1) {
                    ((MainActivity) activity).showToast(resp.message);
                    if (!refresh) {
                        decrementPage();
                    }
                    onRefreshComplete(refresh);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((MainActivity) activity).showVolleyError(error);
                // A failed load-more is rolled back, and the indicators stop.
                if (!refresh) {
                    decrementPage();
                }
                onRefreshComplete(refresh);
            }
        }, params);
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    public void triggerRefreshDelayed() {
        // Asks the list view to start a pull-down refresh after 300 ms.
        listView.doPullRefreshing(true, 300L);
    }

    /**
     * Uses a shorter 10 ms delay; it is called after a sort change.
     */
    final void triggerRefresh() {
        listView.doPullRefreshing(true, 10L);
    }

    final void updateRefreshTime() {
        listView.setLastUpdatedLabel(formatTime(System.currentTimeMillis()));
    }

    /**
     * 完成刷新
     * @param refresh      刷新还是加载
     */
    final void onRefreshComplete(boolean refresh) {
        // Both indicators are stopped whatever the direction, so neither is left spinning.
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();

        if (refresh) {
            listView.setHasMoreData(true);
        }
    }

    /**
     * Never goes below 1, so a failed first page stays at 1.
     */
    final void decrementPage() {
        if (page > 1) {
            page--;
        }
    }

    final void showSites(APIStoreList data, boolean refresh) {
        if (data != null && data.sites != null) {
            // Pull-up is allowed only after a full page. A short page means nothing more can
            // follow.
            if (data.sites.size() >= pageSize) {
                listView.setPullLoadEnabled(true);
            } else {
                listView.setPullLoadEnabled(false);
            }

            if (refresh) {
                // The empty prompt is set only on refresh. An empty load-more leaves the rows and
                // the prompt unchanged.
                if (data.sites.size() == 0) {
                    promptText.setVisibility(View.VISIBLE);
                } else {
                    promptText.setVisibility(View.GONE);
                }
                adapter.setSites(data.sites);
            } else {
                if (data.sites.size() != 0) {
                    adapter.addSites(data.sites);
                }
            }
        } else {
            // no site list in the response: treat as empty
            promptText.setVisibility(View.VISIBLE);
        }
    }

    public boolean isListEmpty() {
        // Needs the adapter that initList creates.
        return adapter.getCount() == 0;
    }

    /**
     * Sort order codes sent to the server: 0 for latest, 1 for most.
     */
    public enum SortEnum {
        sort_latest(0),
        sort_most(1);

        private int code;

        SortEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public void findViews() {
        attacherView = activity.findViewById(R.id.attacher_view_for_store);
        leftBtn = (RelativeLayout) activity.findViewById(R.id.left_btn2);
        rightBtn = (RelativeLayout) activity.findViewById(R.id.right_btn2);
        promptText = (TextView) activity.findViewById(R.id.keep_prompt_text_id);
        listView = (PullToRefreshListView) activity.findViewById(R.id.keep_list_view);
    }

    public void bindListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click by simulating a click on the activity's message_layout view.
                activity.findViewById(R.id.message_layout).performClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button toggles the sort popup open and closed.
                if (sortPopup != null && sortPopup.isShowing()) {
                    dismissSortPopup();
                } else {
                    showSortPopup();
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page before loading.
                page = 1;
                loadSites(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page moves forward before the request; the response handlers move it back on
                // failure or on an empty page.
                page++;
                loadSites(false);
            }
        });
    }

    /**
     * Inflates a new full-screen popup each time it opens and replaces the previous reference. A
     * touch on the backdrop outside the inner panel closes it.
     */
    final void showSortPopup() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.site_store_more, null);
        sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout popupRoot = (RelativeLayout) contentView.findViewById(R.id.site_store_more_root);
        popupRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
                // The backdrop consumes the touch so it does not reach views beneath the popup.
                return true;
            }
        });

        LinearLayout popupRoot2 = (LinearLayout) contentView.findViewById(R.id.site_store_more_root2);
        popupRoot2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The inner panel consumes its own touches, so they never fall through to the
                // backdrop listener and close the popup.
                return true;
            }
        });

        latestBtn = (Button) contentView.findViewById(R.id.store_latest_btn);
        latestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortEnum.sort_latest;
                // A new sort order reloads the list from page 1 through a pull-down refresh.
                triggerRefresh();

                dismissSortPopup();
            }
        });
        mostBtn = (Button) contentView.findViewById(R.id.store_most_btn);
        mostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = SortEnum.sort_most;
                triggerRefresh();

                dismissSortPopup();
            }
        });

        // The popup opens anchored at attacherView with no offset.
        sortPopup.showAsDropDown(attacherView, 0, 0);
    }

    public void dismissSortPopup() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    public void initList() {
        // Pull-up stays off until a full page arrives.
        listView.setPullLoadEnabled(false);
        adapter = new SiteStoreAdapter(context, activity);

        ListView list = listView.getRefreshableView();
        list.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gl_main_bg)));
        list.setDividerHeight(20);
        list.setSelector(R.color.gl_transparent);
        list.setVerticalScrollBarEnabled(false);

        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                BindCidMgnt.getInstance().setCidBinded(false);
                Bundle args = new Bundle();
                args.putString("titleText", "提示");
                args.putString("leftText", "取消");
                args.putString("rightText", "确定");
                args.putString("content", "确定取消收藏");

                Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(args);
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming removes the site at the position captured when the long press
                        // happened.
                        cancelCollect(position);
                    }
                });

                // No dialog is shown while the activity is finishing. The press is still reported
                // as handled, so no item click follows.
                if (!activity.isFinishing()) {
                    DialogFactory.showDialogFragment(activity.getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
                }
                return true;
            }
        });
    }

    private void openSiteDetail(String id) {
        Intent intent = new Intent(activity, SiteDetailActivity.class);
        intent.putExtra("site_id_key", id);
        intent.putExtra("read_cache", false);
        activity.startActivity(intent);
    }

    /**
     * A tap opens the detail screen for the tapped site, passing its id and a read_cache flag of
     * false.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SiteDetail site = adapter.getSite(position);
            // Positions without a site are ignored.
            if (site != null) {
                openSiteDetail(site.site_id);
            }
        }
    };
}
