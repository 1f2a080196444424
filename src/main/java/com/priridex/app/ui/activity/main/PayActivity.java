/*
 * Runs the payment screen for one order, whose id comes in through the intent. On start it loads
 * the order's pay info, fills the fee breakdown, and applies the first coupon, which sets
 * payMoney. The pay button fetches the wallet balance and opens a channel dialog, and the chosen
 * channel goes to requestPay. A balance payment goes straight to the order detail. Other channels
 * hand a charge JSON to a payment activity, whose result comes back in onActivityResult and is
 * reported to the server.
 */
package com.priridex.app.ui.activity.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.APIPayInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.Coupon;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayActivity extends BaseActivity implements Dialog_Pay_Choice.IBeginPay {

    /**
     * These codes tell the two kinds of activity results apart in onActivityResult: payment
     * results and coupon choices.
     */
    private final int requestCodePay = 1;
    private final int requestCodeCoupon = 2;

    /**
     * Package-private so that PayActivity$$ViewInjector can assign these fields during
     * ButterKnife.inject in onCreate.
     */
    LinearLayout payContainer;
    TextView middleTv;
    TextView phoneTv;
    TextView totalElecTv;
    TextView orderIdTv;
    TextView siteNameTv;
    TextView chargeTimeTv;
    TextView calTv;
    TextView powerFeeTv;
    RelativeLayout bookingFeeContainer;
    TextView bookingFeeTv;
    TextView serviceFeeTv;
    TextView unit3Tv;
    TextView totalFeeTv;
    RelativeLayout spinnerContainer;

    TextView selectCouponTv;
    RelativeLayout rlSelectCoupon;
    Spinner spinnerView;

    /**
     * orderNo is read in initListener and sent with every request. payInfo stays null until
     * loadPayInfo gets a code 0 response.
     */
    String orderNo;
    APIPayInfo payInfo;

    /**
     * The coupon currently applied, or null when the order has none. Only selectCoupon changes it.
     */
    private Coupon coupon;
    /**
     * Amount charged after the coupon, rounded as shown; refreshTotalFee sets it, and it is sent
     * both to the choice dialog and as the "amount" parameter.
     */
    private float payMoney;

    /**
     * The dialog gets both the wallet balance and the amount due. It is not shown once the
     * activity is finishing, so no fragment is added to a closing screen.
     */
    private void showPayChoiceDialog(double balance) {
        Bundle bundle = new Bundle();
        bundle.putDouble("balance", balance);
        bundle.putDouble("payMoney", payMoney);
        Dialog_Pay_Choice dialog = Dialog_Pay_Choice.newInstance(bundle);
        dialog.setBeginPayListener(this);
        if (!isFinishing())
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Pay_Choice.TAG);
    }

    /**
     * position indexes payInfo.coupons and must be in range, or get throws. Index 0 comes from
     * refreshOrderInfo, and other indexes come from the coupon list's result. With no coupons, the
     * row is hidden and the coupon and total are left unchanged.
     */
    private void selectCoupon(int position) {
        List<String> list = new ArrayList<>();
        if (payInfo == null || payInfo.coupons == null || payInfo.coupons.size() == 0) {
            rlSelectCoupon.setVisibility(View.GONE);
        } else {
            rlSelectCoupon.setVisibility(View.VISIBLE);
            for (Coupon coupon : payInfo.coupons)
                list.add(coupon.coupon_name + "-" + coupon.money+"元");
            if (list.size() > 0) {
                coupon = payInfo.coupons.get(position);
            }
            // The name is followed by the discount in red. For example, a coupon named A worth 5
            // shows as "A - 5 元".
            selectCouponTv.setText(Html.fromHtml(payInfo.coupons.get(position).coupon_name + "<font color='#FF0000'> - " + payInfo.coupons.get(position).money + "</font> 元"));
            refreshTotalFee();
        }
    }


    /**
     * finish() runs right after the detail screen starts, so back from the detail does not return
     * to this paid order.
     */
    final void openOrderDetail(String orderId) {
        Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * The target is a WXPayEntryActivity inside this app's own package, found by name. The charge
     * JSON goes under the Ping++ charge extra key, and the outcome comes back to onActivityResult
     * under requestCodePay.
     */
    final void launchWxPay(String chargeJson) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeJson);
        PayActivity.this.startActivityForResult(intent, requestCodePay);
    }

    /**
     * Does nothing until payInfo has loaded. Once it has, the hidden container is shown and every
     * row is filled.
     */
    final void refreshOrderInfo() {
        if (payInfo != null) {
            payContainer.setVisibility(View.VISIBLE);
            phoneTv.setText(BuProcessor.getInstance().getLoginUser().phone);
            totalElecTv.setText(String.valueOf(payInfo.qty));
            orderIdTv.setText(payInfo.order_no);
            siteNameTv.setText(payInfo.site_name);
            StringBuilder timeLine = new StringBuilder();
            timeLine.append(TimeUtil.longToTime(payInfo.start_time, "HH:mm"))
                    .append("-")
                    .append(TimeUtil.longToTime(payInfo.end_time, "HH:mm"));
            chargeTimeTv.setText(timeLine.toString());
            StringBuilder cal = new StringBuilder();
            cal.append(payInfo.qty)
                    .append("度")
                    .append("X")
                    .append(payInfo.price)
                    .append("元/度")
                    .append(" = ");
            calTv.setText(cal.toString());
            // The float product goes through its String form before BigDecimal, so the decimal
            // that was printed is what gets rounded. For example, 12.5 × 1.2 gives 15.0, and a
            // value of 3.335 rounds half-up to 3.34.
            float totalPrice = payInfo.qty * payInfo.price;
            BigDecimal bd = new BigDecimal(String.valueOf(totalPrice));
            totalPrice = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            powerFeeTv.setText(String.valueOf(totalPrice));
            serviceFeeTv.setText(String.valueOf(payInfo.service_price));

            // The booking fee row appears only for a positive fee. A paid status of 0 labels it
            // unpaid, and any other status labels it paid.
            if (payInfo.booking_price > 0) {
                bookingFeeContainer.setVisibility(View.VISIBLE);
                bookingFeeTv.setText(String.valueOf(payInfo.booking_price));
                if (payInfo.booking_price_paid_status == 0) {
                    unit3Tv.setText("元(未支付)");
                } else
                    unit3Tv.setText("元(已支付)");
            } else {
                bookingFeeContainer.setVisibility(View.GONE);
            }
            // The first call computes the total with whatever coupon is held. selectCoupon(0) then
            // applies the first coupon, if there is one, and recomputes the total.
            refreshTotalFee();
            selectCoupon(0);
        }
    }

    /**
     * The total starts from the server's payInfo.money, not from the displayed fee rows. It is
     * reduced by the coupon and never goes below zero. For example, 20 with a 5 coupon gives 15.0,
     * and 3 with a 5 coupon gives 0. payInfo must not be null here.
     */
    private void refreshTotalFee() {
        float totalFee = payInfo.money;
        if (coupon != null) {
            if (totalFee - coupon.money > 0)
                totalFee = totalFee - coupon.money;
            else
                totalFee = 0;
        }
        // Unlike the power fee, the float goes into BigDecimal directly, so the rounding works on
        // its exact binary value.
        BigDecimal bd = new BigDecimal(totalFee);
        float displayFee = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // payMoney is the total as shown, rounded to two decimals.
        payMoney = displayFee;
        totalFeeTv.setText(String.valueOf(displayFee));
    }

    final void reportPayFailed(){
        MobclickAgent.onEvent(this,"pay_failed");
    }

    /**
     * The pay choice dialog calls this with the chosen channel code.
     */
    @Override
    public void onPayChosen(String channel) {
        requestPay(channel);
    }

    /**
     * Sends the order, channel, displayed amount and, if a coupon is held, its id. Any response
     * code other than 0 also logs a pay_failed analytics event. Codes 20 and 21 mean the session
     * has expired, and -1 shows the server's message. Other codes are only logged.
     */
    public void requestPay(final String channel) {
        MobclickAgent.onEvent(this, "priridex_app_pay");
        showLoadingDialog(0, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_no", orderNo);
        map.put("channel", channel);
        map.put("amount", String.valueOf(payMoney));
        if (coupon != null)
            map.put("coupon_id", String.valueOf(coupon.coupon_id));
        Response.Listener<ResponseData> responseListener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                if(response.code!=0){
                    reportPayFailed();
                }
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(PayActivity.this, response.message);
                } else if (response.code == 0) {
                    // A balance payment is settled by this request alone, so the app opens the
                    // order detail and posts events 19204 and 19301 without any external payment
                    // step.
                    if (PaywayEnum.Balance.getCodeStr().equals(channel)) {
                        openOrderDetail(orderNo);
                        EventBus.getDefault().post(GLEventFactory.createEvent(19204, 0));
                        EventBus.getDefault().post(GLEventFactory.createEvent(19301, 0));
                    } else {
                        // For other channels, the server's charge object is serialized back to
                        // JSON and passed to the payment activity.
                        APIGetCharge charge = response.parseData(APIGetCharge.class);
                        final Gson gson = new Gson();
                        launchWxPay(gson.toJson(charge.charge));
                    }
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        };
        GLRequestApi.getInstance().appPay(responseListener, errorListener, map);
    }

    /**
     * Reports the client-side outcome to the server, with "0" for success and "-1" for failure.
     * Event 19204 is posted only when the server answers with code 0.
     */
    public void reportPayResult(final String code) {
        MobclickAgent.onEvent(this, "priridex_app_pay_result");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_no", orderNo);
        map.put("op_result", code);
        Response.Listener<ResponseData> responseListener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(PayActivity.this, response.message);
                } else if (response.code == 0) {
                    EventBus.getDefault().post(GLEventFactory.createEvent(19204, 0));
                } else if (response.code == -1) {

                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        };
        GLRequestApi.getInstance().getAppPayResult(responseListener, errorListener, map);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Acts as the screen's entry point. An empty or missing order id shows a toast and returns
     * right after finish(), so no request is sent. The container is made invisible, which keeps
     * its layout space, until refreshOrderInfo shows it.
     */
    @Override
    public void initListener() {
        orderNo = getIntent().getStringExtra("order_id_key");
        if (TextUtils.isEmpty(orderNo)) {
            showToast("id 不能为空");
            finish();
            return;
        }
        middleTv.setText("支付");
        payContainer.setVisibility(View.INVISIBLE);
        loadPayInfo();
    }

    /**
     * Posts the same 19205 event as the back key before closing.
     */
    void onClickLeftBtn() {
        EventBus.getDefault().post(GLEventFactory.createEvent(19205, 0));
        finish();
    }

    /**
     * Requests the wallet balance with no parameters, and on code 0 opens the pay choice dialog
     * with that balance. A network error only closes the loading dialog.
     */
    void onClickBeginCharge() {
        showLoadingDialog(0, "");
        HashMap<String, String> map = new HashMap<String, String>();
        Response.Listener<ResponseData> responseListener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(PayActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(APIMineInfo.class);
                    APIMineInfo apiMineInfo = (APIMineInfo) response.parsedData;
                    showPayChoiceDialog(apiMineInfo.money);
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        };
        GLRequestApi.getInstance().getRechargeBalance(responseListener, errorListener, map);
    }

    /**
     * With exactly one coupon, which is already applied, only a toast is shown. Otherwise the
     * whole list goes to the picker, which returns the chosen index as "position".
     */
    void onClickSelectCoupon() {
        if (payInfo.coupons.size() == 1)
            showToast("当前没有更多优惠券可供选择");
        else {
            Intent intent = new Intent(PayActivity.this, UsableCouponsListActivity.class);
            intent.putExtra("coupons", payInfo.coupons);
            startActivityForResult(intent, requestCodeCoupon);
        }


    }

    /**
     * On code 0 the parsed info replaces payInfo, and refreshOrderInfo redraws the screen and
     * reapplies the first coupon.
     */
    public void loadPayInfo() {
        MobclickAgent.onEvent(this, "priridex_app_pay_info");
        showLoadingDialog(0, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_no", orderNo);
        Response.Listener<ResponseData> responseListener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                if (response.code == 20 || response.code == 21) {
                    SettingsActivity.showSessionExpired(PayActivity.this, response.message);
                } else if (response.code == 0) {
                    response.parseData(APIPayInfo.class);
                    payInfo = (APIPayInfo) response.parsedData;
                    refreshOrderInfo();
                } else if (response.code == -1) {
                    showToast(response.message);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        };
        GLRequestApi.getInstance().getAppPayInfo(responseListener, errorListener, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK payment results are handled. Success and failure are both reported and
        // then open the order detail. Cancel and invalid leave this screen open so payment can be
        // tried again.
        if (requestCode == requestCodePay) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("success")) {
                        // 支付成功
                        reportPayResult("0");
                        openOrderDetail(orderNo);
                    } else if (result.equals("fail")) {
                        // 支付失败
                        reportPayResult("-1");
                        openOrderDetail(orderNo);
                    } else if (result.equals("cancel")) {
                        // 支付取消

                    } else if (result.equals("invalid")) {

                    }
                }
            }
        } else if (requestCode == requestCodeCoupon) {
            // A coupon result without data leaves the current coupon as it is. If "position" is
            // missing, the index defaults to 0.
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                selectCoupon(position);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate, so any setup that the base class runs there finds
        // the fields already assigned.
        setContentView(R.layout.pay_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        setDefaultStatusBarTint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is taken over. It posts 19205, closes the screen, and
        // returns true so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(GLEventFactory.createEvent(19205, 0));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
