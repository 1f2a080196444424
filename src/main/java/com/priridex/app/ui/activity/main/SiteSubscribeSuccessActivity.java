/*
 * Shows one charging-pile booking, loaded by the order number passed in the intent, and drives its
 * pay, cancel, scan-to-lock and navigation actions. After the detail arrives, bindSubscribeDetail
 * picks which of three panels to show: to-pay, to-lock or result. While the booking is in progress
 * it starts a one-second handler loop. In countdown mode that loop decrements remainingSeconds and
 * cancels the booking when time runs out. In pay-polling mode, entered after a successful payment
 * while paySuccess is set, it shows a "paid" message for a few seconds and then hands back to the
 * countdown. Network results reload the detail or open follow-on screens, and two bus events close
 * the page.
 */
package com.priridex.app.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.APISubscribeDetail;
import com.priridex.app.business.data.APIUnPaid;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.dataslave.AppStr2Int;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.SubscribeStatusEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.BarCodeUtil;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.MapShowUtil;
import com.priridex.app.util.QuickAndSlowUtil;
import com.priridex.app.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 预约已完成activity
 */
public class SiteSubscribeSuccessActivity extends BaseActivity implements Dialog_Pay_Choice2.IBeginPay{

    TextView middleTv;

    TextView rightTv;

    /**
     * Kept invisible until a detail has been bound, so the user never sees empty placeholders.
     */
    LinearLayout contentRoot;

    /**
     * This panel, toPayContainer and toLockContainer are hidden together before each bind or
     * status update, then at most one of them is shown.
     */
    LinearLayout resultContainer;

    ImageView subscribeResultIv;

    TextView subscribeResultTv;

    LinearLayout toPayContainer;

    TextView payTimeCountTv;

    TextView payTimeMoneyTv;

    LinearLayout toLockContainer;

    TextView timeCountTv;

    TextView subHourTv;

    ImageView subWayIv;

    TextView subWayTv;

    TextView subOrderIdTv;

    TextView siteNameTv;

    TextView siteAddressTv;

    LinearLayout slowAndQuickContainer;

    /**
     * Registered with this activity as its begin-pay listener, so choosing a channel calls back
     * into onPayChosen.
     */
    Dialog_Pay_Choice2 payChoiceDialog;

    /**
     * The booking being shown, reused for every reload and for both cancel paths. The dialogs
     * further down take a parameter with the same name that hides this field.
     */
    String orderNo ;

    /**
     * Stays null until the first successful detail load. Navigation, detail, pay and
     * cancel-success code all dereference it.
     */
    APISubscribeDetail subscribeDetail;

    /**
     * The seconds left on the booking. It is shared by the countdown, the pay-status display and
     * the time text, and it is reset from the server on each bind.
     */
    private AtomicInteger remainingSeconds = new AtomicInteger(0);

    //是否是从列表页面跳转过来的,如是,则需要显示站点详情页面的预约按钮
    private boolean fromList = false;

    private int leftTime;//记录开始计时时的剩余秒数,用于判断支付成功提示的显示时长

    /***************轮询定时器*****************/
    private final int countdownMsgWhat = 1;//倒计时的msg.what, 每隔1s更新一次界面

    private final int payPollThreshold = 5;//支付成功后显示支付成功提示的秒数

    private final int pollMsgWhat = 2;//支付状态轮询的msg.what

    private final int paymentRequestCode = 1;//调用支付的requestCode

    /**
     * Set when a balance payment succeeds or the payment screen reports success.
     * bindSubscribeDetail reads it to choose pay-polling over countdown, and pollPayStatus clears
     * it when the message window ends.
     */
    boolean paySuccess = false;

    /**
     * Becomes true only after a countdown tick that saw positive time. This stops a booking that
     * arrives with zero seconds left from being auto-cancelled.
     */
    private boolean hasCountedDown = false;

    private Dialog_Cancel_Subscribe_Success cancelSuccessDialog;

    /**
     * Request code 99 is distinct from paymentRequestCode (1), so onActivityResult can route scan
     * and payment results separately.
     */
    private void startCapture() {
        Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
        startActivityForResult(intent, 99);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    /**
     * All setup lives here: title texts, reading the order id and starting the first load. An
     * empty or missing id shows a toast and closes the page before anything is requested.
     */
    @Override
    public void initListener() {
        middleTv.setText("预约");
        rightTv.setText("取消预约");

        orderNo = getIntent().getStringExtra("order_id_key");
        if(TextUtils.isEmpty(orderNo)){
            showToast("id 不能为空");
            finish();
            return;
        }

        // Only forwarded to the site detail page, where it decides whether a booking button is
        // shown.
        fromList = getIntent().getBooleanExtra("from_list_key", false);

        contentRoot.setVisibility(View.INVISIBLE);

        //获取预约详情
        loadSubscribeDetail(orderNo);

    }

    //获取预约详情
    final void loadSubscribeDetail(final String bookingOrderNo){
        MobclickAgent.onEvent(this, "priridex_booking_detail");
        showLoading("");

        HashMap<String, String> params = new HashMap<>();
        params.put("booking_order_no", bookingOrderNo);

        // On a response, codes 20 and 21 go to the session-expired handling, 0 means success and
        // -1 shows the server message. Any other code only dismisses the loading indicator. A
        // network error shows the error.
        GLRequestApi.getInstance().getBookingDetail(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDialog();

                ResponseData responseData = (ResponseData)response;
                if(responseData.code == 20
                        || responseData.code == 21){
                    SettingsActivity.showSessionExpired(SiteSubscribeSuccessActivity.this, responseData.message);
                }else if(responseData.code == 0){
                    // The parsed detail replaces any previous one, and binding happens only on
                    // this success path. The two events are posted on every successful load,
                    // including reloads after payment.
                    responseData.parseData(APISubscribeDetail.class);
                    subscribeDetail = (APISubscribeDetail)responseData.parsedData;

                    //通知其他页面更新状态
                    EventBus.getDefault().post(GLEventFactory.createEvent(19207, 0));
                    EventBus.getDefault().post(GLEventFactory.createEvent(19301, 0));

                    bindSubscribeDetail();
                }else if(responseData.code == -1){
                    showToast(responseData.message);
                }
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
     * Rebuilds the whole page from subscribeDetail and is safe to call again on each reload. A
     * null detail just hides the content.
     */
    final void bindSubscribeDetail() {
        if (subscribeDetail == null) {
            contentRoot.setVisibility(View.INVISIBLE);
        } else {
            toPayContainer.setVisibility(View.GONE);
            toLockContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.GONE);

            int state_id = subscribeDetail.state_id;
            if (state_id == SubscribeStatusEnum.Cancel.getCode()) {// 已取消
                rightTv.setVisibility(View.INVISIBLE);
                subscribeResultIv.setImageResource(R.drawable.subscribe_failed2);
                subscribeResultTv.setText(SubscribeStatusEnum.Cancel.getName());
                resultContainer.setVisibility(View.VISIBLE);

            } else if (state_id == SubscribeStatusEnum.Doing.getCode()) {// 预约中
                rightTv.setVisibility(View.VISIBLE);
                // Payment is still due only when the booking is unpaid (pay state 0) and the fee
                // is positive. For example, a zero-fee booking goes straight to the lock panel.
                if(subscribeDetail.pay_state_id == 0 && subscribeDetail.booking_money > 0){
                    toPayContainer.setVisibility(View.VISIBLE);
                }else{
                    toLockContainer.setVisibility(View.VISIBLE);
                }

                // Both the snapshot and the live counter restart from the server value.
                // pollPayStatus measures the seconds elapsed since payment against this snapshot.
                leftTime = subscribeDetail.left_time;
                remainingSeconds.set(leftTime);

                // After a payment, polling is started first, and the normal countdown resumes once
                // the success message has been shown. Each branch cancels the other's pending
                // messages.
                if(paySuccess){
                    startPayPolling();

                }else{
                    updateStatusViews();
                    startCountdown();
                }

                // Draws the time at once, so the first frame does not wait for the handler's first
                // tick.
                updateTimeText();
            } else if (state_id == SubscribeStatusEnum.Success.getCode()) {// 预约成功
                rightTv.setVisibility(View.INVISIBLE);
                resultContainer.setVisibility(View.VISIBLE);
            }

            contentRoot.setVisibility(View.VISIBLE);

            // keep_time is a string of seconds. For example, "5400" parses to 5400, and 5400 /
            // 3600.0 gives "1.5个小时". If parsing fails, the previous text is left unchanged.
            AppStr2Int outC = DataFormatUtil.String2IntTrans(subscribeDetail.keep_time);
            if(outC.isSuccess()){
                subHourTv.setText(String.valueOf(outC.getIntResult() / 3600.0) + "个小时");
            }

            // Any pattern other than quick is shown as slow charging.
            if (subscribeDetail.pile_pattern == PilePatternEnum.QUICK.getValue()) {
                subWayIv.setBackgroundResource(R.drawable.icon_quick);
                subWayTv.setText("快速充电");

            } else {
                subWayIv.setBackgroundResource(R.drawable.icon_slow);
                subWayTv.setText("慢速充电");
            }
            subOrderIdTv.setText("预约单号" + subscribeDetail.booking_order_no);

            if(!TextUtils.isEmpty(subscribeDetail.site_name)){
                siteNameTv.setText(subscribeDetail.site_name);
            }

            if(!TextUtils.isEmpty(subscribeDetail.address)){
                siteAddressTv.setText(subscribeDetail.address);
            }

            // Copies the availability counts and prices into a SiteDetail so the shared quick/slow
            // row builder can render them.
            SiteDetail siteDetail = new SiteDetail();
            siteDetail.ava_qty = subscribeDetail.ava_qty;
            siteDetail.total_qty = subscribeDetail.total_qty;
            siteDetail.quick_ava_qty = subscribeDetail.quick_ava_qty;
            siteDetail.quick_total_qty = subscribeDetail.quick_total_qty;
            siteDetail.price_data = subscribeDetail.price_data;

            // Clears earlier rows so that repeated binds after reloads do not stack duplicates.
            slowAndQuickContainer.removeAllViews();
            QuickAndSlowUtil.getInstance().setViews(getApplicationContext(), siteDetail, slowAndQuickContainer, R.color.white);
        }
    }

    /*************轮询***********************************************/


    //支付成功后的前几秒显示支付成功提示
    private void pollPayStatus() {
        // Shows the message only while more than 5 seconds remain and fewer than 5 have passed
        // since leftTime. For example, with leftTime 900 it shows at 900 through 896. Once the
        // counter reaches 895 the elapsed time is 5, paySuccess is cleared, and the next poll
        // message switches to the countdown.
        if (remainingSeconds.get() > payPollThreshold && (leftTime - remainingSeconds.get()) < payPollThreshold) {
            toPayContainer.setVisibility(View.GONE);
            toLockContainer.setVisibility(View.GONE);
            subscribeResultTv.setText("支付成功");
            resultContainer.setVisibility(View.VISIBLE);

            paySuccess = true;// 隐藏使用者支付的界面

            // The countdown is stopped during polling, so the clock is advanced here instead.
            remainingSeconds.getAndDecrement();//重新执行减1操作

        }else{
            paySuccess = false;//结束支付状态轮询,恢复倒计时
        }
    }

    //根据预约状态更新界面
    private void updateStatusViews() {
        // Runs on every countdown tick and recomputes panel visibility from the stored detail.
        // Unlike the bind, it also sets the result text for the success state.
        toPayContainer.setVisibility(View.GONE);
        toLockContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        int state_id = subscribeDetail.state_id;
        if (state_id == SubscribeStatusEnum.Cancel.getCode()) {// 已取消
            subscribeResultTv.setText(SubscribeStatusEnum.Cancel.getName());
            resultContainer.setVisibility(View.VISIBLE);

        } else if (state_id == SubscribeStatusEnum.Doing.getCode()) {// 预约中
            if(subscribeDetail.pay_state_id == 0 && subscribeDetail.booking_money > 0){
                toPayContainer.setVisibility(View.VISIBLE);
            }else{
                toLockContainer.setVisibility(View.VISIBLE);
            }
        } else if (state_id == SubscribeStatusEnum.Success.getCode()) {// 预约成功
            subscribeResultTv.setText(SubscribeStatusEnum.Success.getName());
            resultContainer.setVisibility(View.VISIBLE);
        }
    }

    //更新时间文案
    private void updateTimeText() {
        // The to-pay panel shows the time left to pay plus the fee. Otherwise the time goes into
        // the lock panel's counter.
        int seconds = remainingSeconds.get();

        if(subscribeDetail.pay_state_id == 0 && subscribeDetail.booking_money > 0) {
            payTimeCountTv.setText(TimeUtil.secToTime2(seconds));

            StringBuilder sb = new StringBuilder();
            sb.append("分钟前去支付预约费用").append(subscribeDetail.booking_money).append("元");
            payTimeMoneyTv.setText(sb.toString());
        }else{
            timeCountTv.setText(TimeUtil.secToTime2(seconds));
        }
    }

    //开始倒计时
    private void startCountdown() {
        // Both message kinds are removed first, so exactly one countdown chain runs, with no
        // leftover poll loop alongside it.
        if(handler.hasMessages(pollMsgWhat)){
            handler.removeMessages(pollMsgWhat);
        }

        if(handler.hasMessages(countdownMsgWhat)){
            handler.removeMessages(countdownMsgWhat);
        }

        handler.sendEmptyMessage(countdownMsgWhat);
    }

    //轮询支付状态
    private void startPayPolling() {
        // This mirrors startCountdown. Dropping countdown messages freezes the regular timer while
        // the paid message is displayed.
        if(handler.hasMessages(countdownMsgWhat)){
            handler.removeMessages(countdownMsgWhat);
        }

        if(handler.hasMessages(pollMsgWhat)){
            handler.removeMessages(pollMsgWhat);
        }

        handler.sendEmptyMessage(pollMsgWhat);
    }

    //un subscribe for timeout
    private void unsubscribeCurrent() {
        // The timeout path, which finishes the page on any server response, unlike the confirmed
        // cancel.
        cancelSubscribe(orderNo);
    }

    //倒计时与支付状态轮询
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case countdownMsgWhat:
                // getAndDecrement returns the value before the decrement. For example, with 1
                // left, time is 1 and the counter becomes 0, so one more tick is scheduled. On
                // that tick time is 0, so the loop stops and the cancel path is checked.
                int time = remainingSeconds.getAndDecrement();
                updateStatusViews();// 更新UI界面

                updateTimeText();
                if (time > 0) {

                    hasCountedDown = true;//进入倒计时状态
                    handler.sendEmptyMessageDelayed(countdownMsgWhat, 1000);
                } else {
                    // 剩余时间耗尽,取消订单
                    if (hasCountedDown) {//本页面经历过倒计时
                        // Reached only when time ran out after at least one positive tick on this
                        // page.
                        unsubscribeCurrent();
                    }
                }
                break;

            case pollMsgWhat:
                if(paySuccess){
                    pollPayStatus();
                    handler.sendEmptyMessageDelayed(pollMsgWhat, 1000);
                }else{
                    // Polling has ended, so the countdown takes over and first clears any queued
                    // poll message.
                    startCountdown();
                }
                break;
        }

        // Every message is also passed on to the base class's handling.
        return super.handleMessage(msg);
    }

    //准备取消预约
    void onClickCancel() {
        showCancelConfirmDialog();
    }

    private void showCancelConfirmDialog(){
        Bundle dialogYesNoData = new Bundle();
        dialogYesNoData.putString("titleText", "提示");
        dialogYesNoData.putString("leftText", "取消");
        dialogYesNoData.putString("rightText", "确定");
        dialogYesNoData.putString("content", "取消预约");
        Dialog_Yes_No dlgYesNo = Dialog_Yes_No.newInstance(dialogYesNoData);

        dlgYesNo.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the cancel request, while the left button only closes the
                // dialog.
                cancelBooking(orderNo);
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dlgYesNo, Dialog_Yes_No.TAG);
        }
    }

    /**
     * User-confirmed cancel. Only a zero code posts the refresh event and shows the summary
     * dialog, and the page stays open until that dialog is confirmed.
     */
    public void cancelBooking(final String bookingOrderNo){
        MobclickAgent.onEvent(this, "priridex_pile_unsubscribe");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("booking_order_no", bookingOrderNo);

        GLRequestApi.getInstance().unsubscribePile(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDialog();
                ResponseData responseData = (ResponseData)response;

                if(responseData.code == 20
                        || responseData.code == 21){
                    SettingsActivity.showSessionExpired(SiteSubscribeSuccessActivity.this, responseData.message);
                }else if(responseData.code == 0){
                    //发送消息更新首页
                    EventBus.getDefault().post(GLEventFactory.createEvent(19211, 0));
                    showCancelSuccessDialog(responseData.message);
                }else if(responseData.code == -1){
                    showToast(responseData.message);
                }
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
     * Relies on subscribeDetail being loaded. If keep_time does not parse, the hours default to 0,
     * giving "0.0个小时".
     */
    final void showCancelSuccessDialog(String message){
        AppStr2Int outC = DataFormatUtil.String2IntTrans(subscribeDetail.keep_time);
        float hour = 0;
        if(outC.isSuccess()){
            hour = outC.getIntResult() / 3600.0f;
        }
        String timeStr = String.valueOf(hour) + "个小时";

        String way = "";
        if(PilePatternEnum.QUICK.getValue() == subscribeDetail.pile_pattern){
            way = "快速充电";
        }else{
            way = "慢速充电";
        }

        Bundle dialogYesNoData = new Bundle();
        dialogYesNoData.putString("result", message);
        dialogYesNoData.putString("name", subscribeDetail.site_name );
        dialogYesNoData.putString("time", timeStr);
        dialogYesNoData.putString("way", way);
        cancelSuccessDialog = Dialog_Cancel_Subscribe_Success.newInstance(dialogYesNoData);
        cancelSuccessDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), cancelSuccessDialog, Dialog_Cancel_Subscribe_Success.TAG);
        }
    }

    /**
     * Used by the countdown timeout. The response code is not inspected: any response posts the
     * refresh event and closes the page, while a network error leaves the page open.
     */
    public void cancelSubscribe(final String bookingOrderNo){
        MobclickAgent.onEvent(this, "priridex_pile_unsubscribe");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("booking_order_no", bookingOrderNo);

        GLRequestApi.getInstance().unsubscribePile(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDialog();

                //发送消息更新首页
                EventBus.getDefault().post(GLEventFactory.createEvent(19211, 0));

                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, params);
    }

    //支付预约金
    void onClickToPay() {
        // The balance is fetched first so the payment choice dialog can show it next to the
        // booking fee.
        loadBalance();
    }

    //展示支付选择
    private void showPayChoiceDialog(double balance) {
        Bundle data = new Bundle();
        data.putDouble("balance", balance);
        data.putDouble("bookingMoney", subscribeDetail.booking_money);
        payChoiceDialog = Dialog_Pay_Choice2.newInstance(data);
        // The choice made in the dialog returns through onPayChosen.
        payChoiceDialog.setBeginPayListener(SiteSubscribeSuccessActivity.this);
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), payChoiceDialog, Dialog_Pay_Choice2.TAG);
        }
    }

    //查询余额后展示支付方式选择
    private void loadBalance() {
        MobclickAgent.onEvent(this, "priridex_recharge_balance");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();

        // Sends an empty parameter map. On a network error the loading indicator is dismissed and
        // nothing else is shown.
        GLRequestApi.getInstance().getRechargeBalance(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDialog();
                ResponseData responseData = (ResponseData)response;
                if(responseData.code == 20
                        || responseData.code == 21){
                    SettingsActivity.showSessionExpired(SiteSubscribeSuccessActivity.this, responseData.message);
                }else if(responseData.code == 0) {
                    responseData.parseData(APIMineInfo.class);
                    APIMineInfo apiMineInfo = (APIMineInfo) responseData.parsedData;
                    showPayChoiceDialog(apiMineInfo.money);
                }else if(responseData.code == -1){
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        }, params);

    }

    @Override
    public void onPayChosen(String channel) {
        // The channel string comes straight from the dialog and is sent with the booking order
        // number.
        payBooking(channel);
    }

    public void payBooking(final String channel){
        MobclickAgent.onEvent(this, "priridex_app_booking_pay");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", subscribeDetail.booking_order_no);
        params.put("channel", channel);

        GLRequestApi.getInstance().appBookingPay(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDialog();
                ResponseData responseData = (ResponseData)response;
                // Every non-zero code is recorded as a payment failure before the code-specific
                // handling below.
                if(responseData.code != 0){
                    reportBookingPayFailed();
                }

                if(responseData.code == 20
                        || responseData.code == 21){
                    SettingsActivity.showSessionExpired(SiteSubscribeSuccessActivity.this, responseData.message);
                }else if(responseData.code == 0){
                    if(PaywayEnum.Balance.getCodeStr().equals(channel)){//余额支付
                        //余额支付已完成,刷新预约详情
                        paySuccess = true;
                        // A balance payment completes on the server. Reloading with paySuccess set
                        // makes the next bind start the paid-message polling.
                        loadSubscribeDetail(orderNo);

                    }else{//第三方支付
                        // For third-party channels, the returned charge object is serialized back
                        // to JSON and handed to the payment screen.
                        APIGetCharge apiGetCharge = responseData.parseData(APIGetCharge.class);
                        Gson gson = new Gson();
                        startPayment(gson.toJson(apiGetCharge.charge));
                    }

                }else if(responseData.code == -1){
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, params);
    }

    final void reportBookingPayFailed(){
        MobclickAgent.onEvent(this, "booking_pay_failed");
    }

    final void startPayment(String charge){
        // 调用支付
        Intent intent = new Intent(this, PaymentActivity.class);
        // The charge travels under the extra key that the payment library's activity reads. Its
        // result returns with paymentRequestCode.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, paymentRequestCode);
    }

    void onClickNavigate() {
        // Passes the site coordinates and address from the loaded detail to the map launcher.
        MapShowUtil.startUpMap(this, subscribeDetail.gd_latitude, subscribeDetail.gd_longitude, subscribeDetail.address);
    }

    //扫码开启充电行为
    void onClickScan() {
        startCapture();
    }

    //查看站点详情
    void onClickDetail() {
        openSiteDetailActivity(String.valueOf(subscribeDetail.site_id));
    }

    //打开站点详情
    public void openSiteDetailActivity(String siteId){
        Intent intent = new Intent(this, SiteDetailActivity.class);
        // The flag is passed explicitly in both cases, so the site page always receives a value.
        if(fromList){//是否是从列表页面跳转过来的,如是,则需要显示站点详情页面的预约按钮
            intent.putExtra("show_sub_btn", true);
        }else{
            intent.putExtra("show_sub_btn", false);
        }
        intent.putExtra("read_cache", false);
        intent.putExtra("site_id_key", siteId);
        startActivity(intent);
    }

    /**
     * Reports the payment outcome to the server. On either a response or an error, the detail is
     * reloaded so the page reflects the server's payment state.
     */
    public void reportPayResult(String opResult){
        MobclickAgent.onEvent(this, "priridex_app_pay_result");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("op_result", opResult);
        GLRequestApi.getInstance().getAppPayResult(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loadSubscribeDetail(orderNo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadSubscribeDetail(orderNo);
            }
        }, params);
    }


    //返回
    void onClickBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 100 and 101 from the scan screen lead to a lock request. For 100 the
        // lock id is extracted from the scanned text, and for 101 the text is used as-is.
        if (requestCode == 99
                && (resultCode == 101
                || resultCode == 100)) {
            String scanResult = data.getStringExtra("result");
            DLog.e(TAG, scanResult);
            String barcode = scanResult;
            if(resultCode == 100){//二维码扫码成功
               barcode = BarCodeUtil.getLidFromBarcode(scanResult);
            }
            requestLock(barcode);
        }

        //处理支付返回
        if (requestCode == paymentRequestCode) {
            // Any non-OK payment result, for example backing out, just reloads the detail.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (!TextUtils.isEmpty(result)) {
                    // Only "success" and "fail" are acted on. Any other non-empty result is
                    // ignored.
                    if(result.equals("success")){
                        //调用App支付结果
                        paySuccess = true;
                        reportPayResult("0");
                    }else if (result.equals("fail")){
                        showToast(data.getExtras().getString("error_msg")); // 错误信息
                        reportPayResult("-1");
                    }
                }
            } else {
                loadSubscribeDetail(orderNo);
            }
        }
    }

    //扫码后请求锁定充电桩
    private void requestLock(final String barcode) {
        MobclickAgent.onEvent(this, "priridex_lock");
        showLoading("");

        HashMap<String, String> params = new HashMap<>();
        params.put("barcode", barcode);

        GLRequestApi.getInstance().lockPile(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissLoadingDialog();
                ResponseData responseData = (ResponseData)response;
                // Any non-zero code is recorded as a lock failure first, then handled below.
                if(responseData.code != 0){
                    reportLockFailed();
                }

                if(responseData.code == 20
                        || responseData.code == 21){
                    SettingsActivity.showSessionExpired(SiteSubscribeSuccessActivity.this, responseData.message);
                }else if(responseData.code == 0){
                    responseData.parseData(APILock.class);
                    APILock lockResult = (APILock)responseData.parsedData;
                    // On success, the lock result is passed as a serializable extra to the
                    // charge-begin screen.
                    openChargeBegin(lockResult);

                }else if(responseData.code == -1){
                    showToast(responseData.message);

                }else if(responseData.code == -11){
                    // Code -11 carries an unpaid order, and the user is offered to pay it.
                    responseData.parseData(APIUnPaid.class);
                    APIUnPaid unPaid = (APIUnPaid) responseData.parsedData;

                    showPayConfirmDialog(unPaid.order_no, responseData.message);

                }else if(responseData.code == -12) {
                    // Code -12 carries an order and a site id, and the user is offered to view the
                    // order's charging screen.
                    responseData.parseData(APIUnPaid.class);
                    APIUnPaid unPaid = (APIUnPaid) responseData.parsedData;

                    showViewOrderDialog(unPaid.order_no, unPaid.site_id, responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, params);
    }

    final void reportLockFailed(){
        MobclickAgent.onEvent(this, "priridex_lock_failed");
    }

    public void openChargeBegin(APILock lockResult){
        Intent intent = new Intent(this,ChargeBeginActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("lock_result_key", lockResult);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The orderNo parameter hides the field, so "pay now" opens the unpaid order from the lock
     * response, not the booking shown on this page.
     */
    private void showPayConfirmDialog(String orderNo, String message){
        Bundle dialogYesNoData = new Bundle();
        dialogYesNoData.putString("titleText", "提示");
        dialogYesNoData.putString("leftText", "取消");
        dialogYesNoData.putString("rightText", "现在去支付");
        dialogYesNoData.putString("content", message);
        Dialog_Yes_No dlgYesNo = Dialog_Yes_No.newInstance(dialogYesNoData);

        dlgYesNo.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayActivity(orderNo);
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dlgYesNo, Dialog_Yes_No.TAG);
        }
    }

    /**
     * The captured orderNo is the parameter from the lock response, and siteId is accepted but not
     * used.
     */
    private void showViewOrderDialog(String orderNo, String siteId, String message){
        Bundle dialogYesNoData = new Bundle();
        dialogYesNoData.putString("titleText", "提示");
        dialogYesNoData.putString("leftText", "取消");
        dialogYesNoData.putString("rightText", "查看");
        dialogYesNoData.putString("content", message);
        Dialog_Yes_No dlgYesNo = Dialog_Yes_No.newInstance(dialogYesNoData);

        dlgYesNo.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChargingActivity(orderNo);
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dlgYesNo, Dialog_Yes_No.TAG);
        }
    }

    //打开支付Activity
    public void openPayActivity(String orderNo) {
        Intent intent = new Intent(this,PayActivity.class);
        intent.putExtra("order_id_key", orderNo);
        startActivity(intent);
    }

    //打开充电中Activity
    final void openChargingActivity(String orderNo) {
        Intent intent = new Intent(this,ChargingActivity.class);
        intent.putExtra("order_id_key", orderNo);
        startActivity(intent);
    }

    /***************生命周期*************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before the base class's onCreate runs.
        setContentView(R.layout.ac_site_subscribe_success);

        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);

        // Registration is paired with the unregister in onDestroy, and onEventMainThread receives
        // the events in between.
        EventBus.getDefault().register(this);

        setDefaultStatusBarTint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        // Either of these two event types closes the page. All other types are only logged.
        switch (event.type) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
        }
    }
}
