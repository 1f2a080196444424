/*
 * Shows one charging order, fetched by its order number, and lets the user share through a dialog.
 * The order number arrives as the intent extra order_id_key; initListener reads it and starts a
 * GLRequestApi request whose response flows through handleOrderDetailResponse into
 * showOrderDetail, which fills the injected views. Sharing is a separate path: tapping
 * share_container requests share data, and only after a code 0 reply is shareData set and
 * ShareDialog shown, whose choice comes back through onShareTypeSelected. A placeholder (mShadow)
 * covers the screen until an order has been displayed.
 */
package com.priridex.app.ui.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIOrderDetail;
import com.priridex.app.business.data.APIShare;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.TimeUtil;
import com.priridex.app.util.shareHelper.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity implements ShareDialog.DialogShareListener{
    /**
     * Read from the intent in initListener; a null or empty value closes the activity without
     * sending a request.
     */
    public String orderId;

    /**
     * Stays null until a code 0 response is parsed; showOrderDetail does nothing while it is null.
     */
    APIOrderDetail orderDetail;

    /**
     * Set only on a code 0 share reply, just before the dialog is shown, so onShareTypeSelected
     * sees the latest data.
     */
    APIShare shareData;

    TextView mMiddleTv;

    LinearLayout mShadow;

    TextView mOrderIdTv;

    TextView mPaywayTv;

    TextView mSiteNameTv;

    TextView mChargeTimeTv;

    TextView mChargeTotalTv;

    TextView mChargeFeeTv;

    TextView mServieFeeTv;

    LinearLayout subFeeContainer;

    TextView subFeeTv;

    LinearLayout couponContainer;

    TextView couponTv;

    TextView balanceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so any view access
        // triggered during the base class's onCreate finds the fields already bound.
        setContentView(R.layout.ac_order_detail);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);

        // The placeholder stays visible until showOrderDetail hides it; if the request fails or
        // returns a non-zero code, it is never hidden.
        mShadow.setVisibility(View.VISIBLE);

        setDefaultStatusBarTint();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        orderId = getIntent().getStringExtra("order_id_key");
        // TextUtils.isEmpty treats null and an empty string alike, so a missing extra ends the
        // activity with a toast instead of sending a blank order_no.
        if (TextUtils.isEmpty(orderId)) {
            showToast("id 不能为空");
            finish();
        }
        else {
            mMiddleTv.setText("订单详情");

            loadOrderDetail(orderId);
        }
    }

    /**
     * Every tap fetches share data again rather than reusing an earlier shareData.
     */
    void onClickShareContainer(){
        loadShareInfo();
    }

    void onClickLeftBtn(){
        finish();
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail(String orderNo){
        MobclickAgent.onEvent(this, "priridex_order_detail");

        // Both the error listener and handleOrderDetailResponse dismiss this dialog, so every
        // finished request closes it.
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);

        GLRequestApi.getInstance().getOrderDetail(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleOrderDetailResponse((ResponseData) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();

                showVolleyError(error);
            }
        }, params);

    }

    /**
     * Codes 20 and 21 go to SettingsActivity.showSessionExpired, 0 parses the payload and displays
     * it, and -1 shows the server message; any other code only closes the loading dialog and
     * leaves the screen unchanged.
     */
    void handleOrderDetailResponse(ResponseData obj){
        dismissLoadingDialog();

        if(obj.code == 20
                || obj.code == 21){
            SettingsActivity.showSessionExpired(this, obj.message);
        }
        else if(obj.code == 0){
            obj.parseData(APIOrderDetail.class);
            orderDetail = (APIOrderDetail) obj.parsedData;

            showOrderDetail();
        }
        else if(obj.code == -1){
            showToast(obj.message);
        }
    }

    final void showOrderDetail(){
        if(orderDetail != null){
            mShadow.setVisibility(View.GONE);

            mOrderIdTv.setText(orderDetail.order_no);

            // The three WeiXin codes collapse to one display name, and so do the three ZhiFuBao
            // codes; a channel matching none of the listed codes shows the Unknow name.
            if(orderDetail.pay_channel == PaywayEnum.WeiXin.getCode()
                    || orderDetail.pay_channel == PaywayEnum.WeiXin1.getCode()
                    || orderDetail.pay_channel == PaywayEnum.WeiXin2.getCode()){
                mPaywayTv.setText(PaywayEnum.WeiXin.getName());
            }
            else if(orderDetail.pay_channel == PaywayEnum.ZhiFuBao.getCode()
                    || orderDetail.pay_channel == PaywayEnum.ZhiFuBao1.getCode()
                    || orderDetail.pay_channel == PaywayEnum.ZhiFuBao2.getCode()){
                mPaywayTv.setText(PaywayEnum.ZhiFuBao.getName());
            }
            else if(orderDetail.pay_channel == PaywayEnum.Balance.getCode()){
                mPaywayTv.setText(PaywayEnum.Balance.getName());
            }
            else{
                mPaywayTv.setText(PaywayEnum.Unknow.getName());
            }

            mSiteNameTv.setText(orderDetail.site_name);

            StringBuilder sb = new StringBuilder();
            // Start and end times are each formatted with the pattern HH:mm and joined by a dash,
            // so a session from 09:30 to 10:15 reads 09:30-10:15, with no date.
            sb.append(TimeUtil.longToTime(orderDetail.start_time, "HH:mm")).append("-")
                    .append(TimeUtil.longToTime(orderDetail.end_time, "HH:mm"));
            mChargeTimeTv.setText(sb.toString());

            mChargeTotalTv.setText(orderDetail.qty + "度");

            // Balance goes through calcMoneyPoint with 2, while the charge and service fees below
            // are printed with String.valueOf and so keep whatever digits the value has.
            balanceTv.setText(DataFormatUtil.calcMoneyPoint(2, orderDetail.balance_money) + "元");

            mChargeFeeTv.setText(String.valueOf(orderDetail.charge_money) + "元");
            mServieFeeTv.setText(String.valueOf(orderDetail.service_money) + "元");

            // A zero booking fee hides its whole row; any other value, for example 3.5, shows the
            // row with the text 3.5元.
            if(orderDetail.booking_money == 0.f){
                subFeeContainer.setVisibility(View.GONE);
            }
            else{
                subFeeContainer.setVisibility(View.VISIBLE);

                subFeeTv.setText(String.valueOf(orderDetail.booking_money) + "元");
            }

            // Follows the same rule as the booking fee: the coupon row appears only for a non-zero
            // amount.
            if(orderDetail.coupon_money == 0.f){
                couponContainer.setVisibility(View.GONE);
            }
            else{
                couponContainer.setVisibility(View.VISIBLE);

                couponTv.setText(String.valueOf(orderDetail.coupon_money) + "元");
            }
        }
    }


    /**
     * 分享
     */
    public void loadShareInfo() {
        MobclickAgent.onEvent(this, "priridex_app_share");

        HashMap<String, String> params = new HashMap<>();

        GLRequestApi.getInstance().appShare(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleShareResponse((ResponseData) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // share errors are ignored
            }
        }, params);
    }

    /**
     * Handles codes the same way as handleOrderDetailResponse, but with no loading dialog to
     * close, since loadShareInfo opens none.
     */
    void handleShareResponse(ResponseData obj){
        if(obj.code == 20
                || obj.code == 21){
            SettingsActivity.showSessionExpired(this, obj.message);
        }
        else if(obj.code == 0){
            obj.parseData(APIShare.class);
            shareData = (APIShare) obj.parsedData;

            showShareDialog();
        }
        else if(obj.code == -1){
            showToast(obj.message);
        }
    }

    /**
     * Creates a fresh ShareDialog on each call and registers this activity as its listener, so the
     * choice is delivered to onShareTypeSelected.
     */
    final void showShareDialog(){
        ShareDialog dialog = ShareDialog.newInstance();
        dialog.setShareListener(this);
        DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, ShareDialog.TAG);
    }

    @Override
    public void onShareTypeSelected(int shareType) {
        // Types 1 and 2 pass the matching string key to ShareHelper.getShareData together with
        // shareData; any other type is ignored.
        switch (shareType) {
            case 1:
                ShareHelper.shareInfo(this, ShareHelper.getShareData(shareData, "1"));
                break;
            case 2:
                ShareHelper.shareInfo(this, ShareHelper.getShareData(shareData, "2"));
                break;
        }
    }

}
