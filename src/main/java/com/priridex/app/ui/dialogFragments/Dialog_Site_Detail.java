/*
 * Shows a cached site's name, address, distance, booking option, store state and quick/slow views
 * in a dialog, and routes its buttons to MainActivity screens, map navigation or a store toggle.
 * onViewCreated reads site_id, distance and is_booking from the arguments and looks the site up in
 * SiteDetailCache. If the site is missing it dismisses before wiring any handler, so every handler
 * can assume siteDetail is set. A store toggle writes the server result back into the cached entry
 * and re-reads it, so the dialog and the cache share one store flag. Navigation checks for
 * installed map packages first, then registers this dialog as MapDialog's listener.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.ui.activity.main.MainActivity;
import com.priridex.app.ui.activity.main.SiteDetailCache;
import com.priridex.app.ui.activity.myKeep.Help2Util;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.MapHelper.MapHelper;
import com.priridex.app.util.QuickAndSlowUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.util.HashMap;

public class Dialog_Site_Detail extends BaseDialogFragment implements View.OnClickListener, MapDialog.DialogMapListener {

    public static final String TAG = Dialog_Site_Detail.class.getSimpleName();

    public static Dialog_Site_Detail newInstance(Bundle args) {
        Dialog_Site_Detail f = new Dialog_Site_Detail();
        f.setArguments(args);
        return f;
    }

    /**
     * 地图选择
     */
    final void showMapDialog() {
        // The chooser opens only if at least one of the three package names is installed;
        // MapDialog hides the rest, so it opens with at least one option. With none installed, the
        // user only gets the no_map_app toast.
        if (MapDialog.isAppInstalled(getActivity(), "com.baidu.BaiduMap")
                || MapDialog.isAppInstalled(getActivity(), "com.tencent.map")
                || MapDialog.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
            MapDialog dialog = MapDialog.newInstance();
            dialog.setMapListener(this);
            DialogFactory.showDialogFragment(getActivity().getSupportFragmentManager(), dialog, MapDialog.TAG);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_map_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新收藏按钮图标
     */
    final void updateStarIcon() {
        // is_store 0 shows the empty star; every other value shows the filled one.
        if (siteDetail.is_store == 0) {
            keepIv.setBackgroundResource(R.drawable.icon_star_off);
        } else {
            keepIv.setBackgroundResource(R.drawable.icon_star_on);
        }
    }

    @Override
    public void onMapAppSelected(int action) {
        // The codes come from MapDialog.onClick: 1 for dialog_map_baidu, 2 for dialog_map_gaode
        // and 3 for dialog_map_tencent. Each code picks the matching coordinate pair of siteDetail
        // and is passed on unchanged to MapHelper.mapInfo. Any other code does nothing.
        switch (action) {
            case 1:
                //百度地图
                MapHelper.mapInfo(getActivity(), siteDetail.baidu_latitude, siteDetail.baidu_longitude, siteDetail.address, 1);
                break;
            case 2:
                //高德地图
                MapHelper.mapInfo(getActivity(), siteDetail.gd_latitude, siteDetail.gd_longitude, siteDetail.address, 2);
                break;
            case 3:
                //腾讯地图
                MapHelper.mapInfo(getActivity(), siteDetail.tx_latitude, siteDetail.tx_longitude, siteDetail.address, 3);
                break;
            default:
                break;
        }
    }


    /**
     * 站点收藏、取消收藏接口
     *
     * @param op_type 操作类型 1收藏 0取消收藏
     */
    public void toggleStore(final String site_id, final String op_type) {
        // Kept for the answer, which may come after the dialog was closed and detached.
        final MainActivity activity = (MainActivity) getActivity();
        MobclickAgent.onEvent(activity, "priridex_site_store_save");

        // The button stays disabled while a request is in flight, so repeated taps cannot send
        // overlapping requests. Both the success callback and the error callback re-enable it.
        keepBtn.setClickable(false);

        HashMap<String, String> map = new HashMap<>();
        map.put("site_id", site_id);
        map.put("op_type", op_type);
        GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData data) {
                keepBtn.setClickable(true);

                // Codes 20 and 21 lead to the session-expired flow, 0 is success and -1 only shows
                // the server message. Any other code just re-enables the button, with no feedback.
                if ((data.code == 20) || (data.code == 21)) {
                    SettingsActivity.showSessionExpired(activity, data.message);
                } else if (data.code == 0) {
                    activity.showToast(data.message);
                    if (op_type.equals("1")) {
                        // The cached entry is changed in place and then re-read into siteDetail,
                        // so updateStarIcon and the next onClick both see the new flag.
                        SiteDetailCache.getInstance().getSiteDetail(siteId).is_store = 1;
                        siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);
                    } else {
                        SiteDetailCache.getInstance().getSiteDetail(siteId).is_store = 0;
                        siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);
                    }

                    updateStarIcon();

                    Help2Util.getInstance().initList();
                } else if (data.code == -1) {
                    activity.showToast(data.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                keepBtn.setClickable(true);

                activity.showVolleyError(error);
            }
        }, map);

    }


    /**
     * 各种点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keep_btn:
                // The choice is made from the cached flag, not the siteDetail field. With is_store
                // 0 the request stores the site ("1"); otherwise it removes it ("0").
                if (SiteDetailCache.getInstance().getSiteDetail(siteId).is_store == 0) {
                    toggleStore(siteId, "1");
                } else {
                    toggleStore(siteId, "0");
                }

                break;
            case R.id.detail_btn:
                ((MainActivity) getActivity()).openSiteDetail(siteId);
                break;
            case R.id.subscribe_btn:
                ((MainActivity) getActivity()).openSiteSubscribe(siteId);
                break;
            case R.id.detail_close_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated into the base class's contentContainer, and ButterKnife fills
        // this dialog's view fields from that tree. The base view is what gets returned, so the
        // site content sits inside the base frame.
        ButterKnife.inject(this, inflater.inflate(R.layout.dialog_site_detail, contentContainer, true));
        setTranslucentStatus();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getInt returns 0 when is_booking is absent, which hides the booking button below.
        siteId = getArguments().getString("site_id");
        distance = getArguments().getString("distance");
        isBooking = getArguments().getInt("is_booking");

        siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);

        // Dismissing and returning before any listener is attached means no handler below ever
        // runs with a null siteDetail.
        if (siteDetail == null) {
            dismiss();

            return;
        }

        // An empty name or address leaves the layout's own text in place.
        if (!TextUtils.isEmpty(siteDetail.site_name)) {
            siteNameTv.setText(siteDetail.site_name);
        }

        if (!TextUtils.isEmpty(siteDetail.address)) {
            siteAddressTv.setText(siteDetail.address);
        }

        //是否可以预约
        if (isBooking == 1) {
            // Only 1 shows the booking button and only 0 hides it; any other value leaves the
            // layout's default visibility.
            subscribeBtn.setVisibility(View.VISIBLE);
        } else if (isBooking == 0) {
            subscribeBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(distance)) {
            // A distance of "3.2" becomes 距您3.2km. The string is inserted as given, with no
            // rounding or unit conversion.
            distanceTv.setText("距您" + distance + "km");
            distanceTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // no distance is passed.
            distanceTv.setVisibility(View.INVISIBLE);
        }

        updateStarIcon();

        QuickAndSlowUtil.getInstance().setViews(getActivity().getApplicationContext(), siteDetail, slowAndQuickContainer, R.color.gl_main_bg);

        naviContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapDialog();
            }
        });

        detailRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Returning true consumes every touch on the bottom panel. If detailRoot encloses the
        // panel, taps on the panel therefore never reach detailRoot's dismissing click listener.
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        keepBtn.setOnClickListener(this);
        detailBtn.setOnClickListener(this);
        subscribeBtn.setOnClickListener(this);
        detailCloseBtn.setOnClickListener(this);


    }

    /**
     * Package-private; the store callbacks read it after onViewCreated has set it.
     */
    String siteId;
    private String distance;
    private int isBooking;

    /**
     * Replaced with the cached entry after each successful store toggle.
     */
    SiteDetail siteDetail;

    /**
     * This and the view fields below are set by Dialog_Site_Detail$$ViewInjector.inject during
     * onCreateView.
     */
    RelativeLayout detailRoot;

    LinearLayout bottomContainer;

    LinearLayout naviContainer;

    TextView distanceTv;

    RelativeLayout detailCloseBtn;

    TextView siteNameTv;

    TextView siteAddressTv;

    Button detailBtn;

    LinearLayout keepBtn;

    ImageView keepIv;

    LinearLayout slowAndQuickContainer;

    Button subscribeBtn;
}
