/*
 * Shows the detail page for one site, whose id arrives in the launching Intent under
 * "site_id_key". initListener validates the id, then either binds a cached SiteDetail or fetches
 * it through GLRequestApi; the success path caches the result and calls bindSiteDetail, which
 * fills the views and reveals the content root. The shared siteDetail field is then read by the
 * keep toggle, the star icon and the map callback, and toggleStore updates its is_store flag in
 * place after the server confirms. The activity also finishes itself on two EventBus event types.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.PlaceProEnum;
import com.priridex.app.ui.activity.myKeep.Help2Util;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.util.CallPhoneUtil;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.MapHelper.MapHelper;
import com.priridex.app.util.QuickAndSlowUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SiteDetailActivity extends BaseActivity implements MapDialog.DialogMapListener {

    @InjectView(R.id.middle_text)
    TextView mMiddleTv;

    @InjectView(R.id.detail_root_content)
    LinearLayout mContentRoot;

    @InjectView(R.id.site_name_tv)
    TextView mSiteNameTv;

    @InjectView(R.id.site_address_tv)
    TextView mSiteAddressTv;

    @InjectView(R.id.slow_and_quick_container)
    LinearLayout mSlowAndQuickContainer;

    @InjectView(R.id.value1_tv)
    TextView mSpaceProperty;

    @InjectView(R.id.space_ratingbar)
    RatingBar mSpaceRatingBar;

    @InjectView(R.id.value3_tv)
    TextView mWuYePhone;

    @InjectView(R.id.value4_tv)
    TextView mCompanyPhone;

    @InjectView(R.id.subscribe_btn)
    Button mSubscribeBtn;

    @InjectView(R.id.keep_iv)
    ImageView mKeepIv;

    @InjectView(R.id.keep_btn)
    LinearLayout mKeepLinear;


    /**
     * Null until a cached or fetched detail is assigned; bindSiteDetail does nothing while it is
     * null.
     */
    SiteDetail siteDetail;
    public String siteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are injected before super.onCreate, so the injected fields
        // are already bound if the base class touches them during its own setup.
        setContentView(R.layout.ac_site_detail);

        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy so the bus drops its
        // reference to a finished activity.
        EventBus.getDefault().register(this);

        setDefaultStatusBarTint();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());

        // Event types 19204 and 19206 both close the page; every other type is only logged.
        switch (event.type) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
        }
    }


    @Override
    public void initListener() {
        // Loading is driven from here rather than from initData or initView, which are left empty.
        siteId = getIntent().getStringExtra("site_id_key");
        if (TextUtils.isEmpty(siteId)) {
            showToast("id 不能为空");
            finish();
        } else {
            mMiddleTv.setText("详情");
            // The extra defaults to true, so the button shows unless the caller passes false;
            // bindSiteDetail can later override this from is_booking.
            if(getIntent().getBooleanExtra("show_sub_btn",true)){
                mSubscribeBtn.setVisibility(View.VISIBLE);
            } else {
                mSubscribeBtn.setVisibility(View.GONE);
            }
            // hidden until the detail has been bound
            mContentRoot.setVisibility(View.INVISIBLE);
            //数据获取开始
            // The cache is read only when it holds the site; otherwise the site is loaded.
            if(getIntent().getBooleanExtra("read_cache",false) && SiteDetailCache.getInstance().getSiteDetail(siteId) != null){
                this.siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);
                bindSiteDetail();
            } else {
                loadSiteDetail(siteId);
            }
        }

    }

    /**
     * Shows a loading dialog that both the success and error callbacks dismiss; siteId is captured
     * so the response is cached under the id that was requested.
     */
    private void loadSiteDetail(final String siteId) {
        MobclickAgent.onEvent(this, "priridex_site_detail");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);

        GLRequestApi.getInstance().getSiteDetail(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                onSiteDetailRes(responseData, siteId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onSiteDetailError(error);
            }
        }, params);
    }


    private void onSiteDetailRes(ResponseData data, String siteId) {
        dismissLoadingDialog();

        // Codes 20 and 21 go to the session-expired handler, 0 is success and -1 shows the server
        // message; any other code only closes the dialog and leaves the content invisible.
        if (data.code == 20 || data.code == 21) {
            SettingsActivity.showSessionExpired(SiteDetailActivity.this, data.message);
        } else if (data.code == 0) {
            data.parseData(SiteDetail.class);

            // If parsing yields null, bindSiteDetail returns without revealing the content, so the
            // page stays blank.
            siteDetail = (SiteDetail) data.parsedData;

            SiteDetailCache.getInstance().put(siteId, siteDetail);

            bindSiteDetail();
        } else if(data.code == -1) {
            showToast(data.message);
        }
    }

    private void onSiteDetailError(VolleyError error) {
        dismissLoadingDialog();
        showVolleyError(error);
    }


    @OnClick(R.id.left_btn)
    void onClickLeftBtn(){
        finish();
    }

    @OnClick(R.id.subscribe_btn)
    void onClickBooking(){
        openSubscribe();
    }


    @OnClick(R.id.daohang_container)
    void onClickDaoHang(){
        showMapDialog();
    }

    @OnClick(R.id.keep_btn)
    void onClickKeepBtn(){
        // Sends the opposite of the current flag: is_store 0 requests op_type "1", and any
        // non-zero value requests "0".
        if(siteDetail.is_store == 0){
            toggleStore(String.valueOf(siteDetail.site_id),"1");
        } else {
            toggleStore(String.valueOf(siteDetail.site_id),"0");
        }
    }

    private void showMapDialog() {
        // The dialog opens only when at least one of the three map app packages is installed;
        // otherwise a toast is shown.
        if (!MapDialog.isAppInstalled(this, "com.baidu.BaiduMap")
                && !MapDialog.isAppInstalled(this, "com.tencent.map")
                && !MapDialog.isAppInstalled(this, "com.autonavi.minimap")) {
            showToast(getResources().getString(R.string.no_map_app));
        } else {
            MapDialog dialog = MapDialog.newInstance();
            // This activity receives the user's choice through onMapAppSelected.
            dialog.setMapListener(this);
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, MapDialog.TAG);
        }
    }

    private void openSubscribe() {
        Intent intent = new Intent(SiteDetailActivity.this, SiteSubscribeActivity.class);
        // The subscribe page receives the id under the same key this page reads its own id from.
        intent.putExtra("site_id_key", siteId);
        intent.putExtra("0", "0");
        startActivity(intent);
    }

    final void refreshStarIcon(){
        // Only 0 counts as not stored; any other is_store value shows the filled star.
        if (siteDetail.is_store == 0){
            mKeepIv.setBackgroundResource(R.drawable.icon_star_off);
        } else {
            mKeepIv.setBackgroundResource(R.drawable.icon_star_on);
        }
    }

    final void bindSiteDetail(){
        if(siteDetail != null){
            mContentRoot.setVisibility(View.VISIBLE);

            QuickAndSlowUtil.getInstance().setViews(getApplicationContext(), siteDetail, mSlowAndQuickContainer, R.color.gl_main_bg);

            if(!TextUtils.isEmpty(siteDetail.site_name)){
                mSiteNameTv.setText(siteDetail.site_name);
            }

            if(!TextUtils.isEmpty(siteDetail.address)){
                mSiteAddressTv.setText(siteDetail.address);
            }

            // Only the values 1 and 0 change the button; any other is_booking keeps the visibility
            // chosen from the launch extra.
            if(siteDetail.is_booking == 1) {
                mSubscribeBtn.setVisibility(View.VISIBLE);
            } else if (siteDetail.is_booking == 0) {
                mSubscribeBtn.setVisibility(View.GONE);
            }

            String str = siteDetail.site_properties;
            // A code matching one of the three PlaceProEnum entries is replaced by that entry's
            // name; an unmatched code is shown as it is, and an empty value leaves the view's
            // existing text.
            if(!TextUtils.isEmpty(str)){
                if(str.equals(PlaceProEnum.Site_Point.getCodeStr())){
                    str = PlaceProEnum.Site_Point.getName();
                } else if(str.equals(PlaceProEnum.Site_Station.getCodeStr())){
                    str = PlaceProEnum.Site_Station.getName();
                } else if(str.equals(PlaceProEnum.Site_Home.getCodeStr())){
                    str = PlaceProEnum.Site_Home.getName();
                }
                mSpaceProperty.setText(str);
            }

            // The rating is fixed at five of five stars and made read-only; it does not come from
            // the site data.
            mSpaceRatingBar.setNumStars(5);
            mSpaceRatingBar.setRating(5.0F);
            mSpaceRatingBar.setEnabled(false);

            refreshStarIcon();

            if(!TextUtils.isEmpty(siteDetail.wuye_tel)){
                mWuYePhone.setText(siteDetail.wuye_tel);
            }

            // Runs whether or not a phone number was set, so the view is processed even when it
            // keeps its layout text.
            CallPhoneUtil.removeBotLine(mWuYePhone);

            if(!TextUtils.isEmpty(siteDetail.operator_tel)){
                mCompanyPhone.setText(siteDetail.operator_tel);
            }

            CallPhoneUtil.removeBotLine(mCompanyPhone);
        }

    }

    @Override
    public void onMapAppSelected(int which) {
        // Each choice uses its own coordinate pair from the detail: 1 the baidu_ fields, 2 the gd_
        // fields, 3 the tx_ fields; any other value does nothing.
        switch (which) {
            case 1:
                MapHelper.mapInfo(this, siteDetail.baidu_latitude, siteDetail.baidu_longitude, siteDetail.address, 1);
                break;
            case 2:
                MapHelper.mapInfo(this, siteDetail.gd_latitude, siteDetail.gd_longitude, siteDetail.address, 2);
                break;
            case 3:
                MapHelper.mapInfo(this, siteDetail.tx_latitude, siteDetail.tx_longitude, siteDetail.address, 3);
                break;
        }
    }

    /**
     * opType "1" marks the site as stored and any other value clears it; the local flag changes
     * only after a success response, never optimistically.
     */
    public void toggleStore(final String siteId, final String opType){
        MobclickAgent.onEvent(this, "priridex_site_store_save");
        // blocks further taps until the request has answered
        mKeepLinear.setClickable(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("op_type", opType);

        GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // Re-enabled first in both callbacks so the keep button works again whatever the
                // outcome.
                mKeepLinear.setClickable(true);

                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpired(SiteDetailActivity.this, responseData.message);

                } else if (responseData.code == 0) {

                    showToast(responseData.message);
                    // Mirrors the requested operation into the shared detail, so the next tap
                    // sends the opposite op_type.
                    if (opType.equals("1")) {
                        siteDetail.is_store = 1;
                    } else {
                        siteDetail.is_store = 0;
                    }
                    // Turns off loading on the Help2Util singleton and schedules a delayed refresh
                    // there, so the store change can be picked up outside this page.
                    Help2Util.getInstance().setLoadEnabled(false);
                    Help2Util.getInstance().triggerRefreshDelayed();

                    refreshStarIcon();

                } else if (responseData.code == -1){
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves is_store and the star icon unchanged.
                mKeepLinear.setClickable(true);
                showVolleyError(error);
            }
        }, params);
    }
}
