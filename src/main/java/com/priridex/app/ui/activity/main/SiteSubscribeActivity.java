/*
 * Lets a user book a charging space at one site, or ask for a reminder when none can be booked.
 * The site ID comes from the launching intent. The site's detail is taken from SiteDetailCache or
 * fetched over the network, then bound to the header views. Choosing slow or quick sets
 * pilePattern and whether the button books or reminds, and choosing one of four durations sets
 * bookingHours; both recompute the fee text from the site's price list. The booking button sends a
 * subscribe or remind request, and nested listeners turn each response code into a toast, dialog,
 * new page or session-expired prompt.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APISubscribe;
import com.priridex.app.business.data.APIUnPaid;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.datamaster.SitePrice;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.SubscribeEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.QuickAndSlowUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered in initData as the checked-change listener of all six radio buttons, so every choice
 * of mode or duration arrives in onCheckedChanged.
 */
public class SiteSubscribeActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    TextView middleText;
    TextView siteNameText;
    TextView siteAddressText;
    LinearLayout slowAndQuickContainer;
    RadioGroup radioGroup1;
    RadioGroup radioGroup2;
    RadioButton halfHourRadio;
    RadioButton oneHourRadio;
    RadioButton oneAndHalfHourRadio;
    RadioButton twoHourRadio;
    RadioButton slowWayRadio;
    RadioButton quickWayRadio;
    TextView subscribeMoneyDesc;
    ImageView bookTipImage;
    TextView bookTipText;
    Button bookButton;
    /**
     * Read from the intent extra "site_id_key" and sent with every request. An empty value closes
     * the page before anything loads.
     */
    String siteId;
    /**
     * Null until the cached or fetched detail is assigned. updatePriceText and
     * updateButtonForPattern dereference it, so they depend on the load having completed.
     */
    SiteDetail siteDetail;
    private String fromSource;
    /**
     * Set by the duration radios to 0.5, 1.0, 1.5 or 2.0. The initial 0 means no duration is
     * chosen, and onBookingClick refuses to submit while it is 0.
     */
    private float bookingHours = 0.0f;
    /**
     * Computed by updatePriceText as the hourly price times bookingHours. It is sent unrounded as
     * the money parameter, while only the displayed copy is rounded.
     */
    private float bookingMoney = 0.0f;
    /**
     * Holds Unknow until a mode radio is checked, and onBookingClick refuses to submit while it
     * does.
     */
    PilePatternEnum pilePattern = PilePatternEnum.Unknow;
    /**
     * Normal makes onBookingClick send a booking; Remind makes it send a reminder request instead.
     * updateButtonForPattern sets it from the site's counts.
     */
    SubscribeEnum subscribeState = SubscribeEnum.Normal;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The radio fields must already be bound here; onCreate runs the injector before the base
        // class's onCreate.
        quickWayRadio.setOnCheckedChangeListener(this);
        slowWayRadio.setOnCheckedChangeListener(this);
        halfHourRadio.setOnCheckedChangeListener(this);
        oneHourRadio.setOnCheckedChangeListener(this);
        oneAndHalfHourRadio.setOnCheckedChangeListener(this);
        twoHourRadio.setOnCheckedChangeListener(this);
    }

    @Override
    public void initListener() {
        // Reads the launch extras and starts showing the site. A missing or empty site ID shows a
        // toast and finishes; otherwise the title is set and the detail is either bound from the
        // cache or requested.
        Intent intent = getIntent();
        siteId = intent.getStringExtra("site_id_key");
        // The source extra is read under the key "0", and its value decides below whether the
        // cache may be used.
        fromSource = intent.getStringExtra("0");
        if (TextUtils.isEmpty(siteId)) {
            //ID 不存在
            showToast("id 不能为空");
            finish();
            return;
        }
        middleText.setText("预约");
        // Source "0" reuses the cached detail and makes no request; if the cache has no entry, the
        // site is loaded.
        if ("0".equals(fromSource)) {
            siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);
            if (siteDetail != null) {
                bindSiteDetail();
            } else {
                loadSiteDetail(siteId);
            }
        } else {
            //重新获取数据
            loadSiteDetail(siteId);
        }
    }

    void goBack() {
        finish();
    }

    void openSiteDetail() {
        Intent intent = new Intent(SiteSubscribeActivity.this, SiteDetailActivity.class);
        // Opens the detail page for the same site with show_sub_btn set to false.
        intent.putExtra("show_sub_btn", false);
        intent.putExtra("site_id_key", siteId);
        startActivity(intent);
    }

    private void showUnbookableCount(TextView textView, int count, String pileType) {
        // Colours only the pile-type word. start and end are the builder lengths just before and
        // just after appending it, so the span covers exactly the characters of pileType, whatever
        // the count's digit length.
        StringBuilder builder = new StringBuilder();
        builder.append("此站点有").append(count).append("个不可预约的");
        int start = builder.length();
        builder.append(pileType);
        int end = builder.length();
        builder.append("车位，请前去使用。");
        SpannableStringBuilder span = new SpannableStringBuilder(builder.toString());
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gl_blue_circle)),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(span);
    }

    void onBookingClick() {
        // Validation order matters: a missing mode is reported before a missing duration. Both
        // must be chosen even in the Remind state, although only the mode is sent there.
        if (pilePattern == PilePatternEnum.Unknow) {
            showToast("请选择充电方式");
            return;
        }
        if (bookingHours == 0.0f) {
            showToast("请选择预约时间");
        } else {
            if (subscribeState == SubscribeEnum.Normal) {
                // Keep time is sent as whole seconds. For example, 1.5 hours gives (int)(1.5 *
                // 3600) = 5400, and 0.5 hours gives 1800.
                submitSubscribe(String.valueOf(bookingMoney), String.valueOf((int) (bookingHours * 3600)),
                        pilePattern.getStringValue());
            } else {
                submitRemind(pilePattern.getStringValue());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject can find views. Injection runs before
        // super.onCreate, so the view fields are filled by the time the base class's onCreate
        // runs.
        setContentView(R.layout.ac_site_subscribe);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Registers onEventMainThread for events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //友盟统计
        MobclickAgent.onEvent(this, "come_in_subscribe_page");
        setDefaultStatusBarTint();
    }

    /**
     * 绑定站点显示数据
     */
    final void bindSiteDetail() {
        // An empty name or address leaves the view's existing text in place.
        if (!TextUtils.isEmpty(siteDetail.site_name)) {
            siteNameText.setText(siteDetail.site_name);
        }
        if (!TextUtils.isEmpty(siteDetail.address)) {
            siteAddressText.setText(siteDetail.address);
        }
        QuickAndSlowUtil.getInstance().setViews(getApplicationContext(), siteDetail, slowAndQuickContainer,
                R.color.gl_main_bg);
        // The fee line stays hidden until a mode or duration choice calls updatePriceText, which
        // makes it visible.
        subscribeMoneyDesc.setVisibility(View.INVISIBLE);
    }

    private void updatePriceText() {
        // Visibility is set first, so when the price list is null or does not have exactly two
        // entries, the line appears but keeps its previous text.
        subscribeMoneyDesc.setVisibility(View.VISIBLE);
        ArrayList<SitePrice> list = siteDetail.price_data;
        if (list == null) {
            return;
        }
        if (list.size() != 2) {
            return;
        }
        float perHourFee = 0.0f;
        for (int i = 0; i < 2; i++) {
            SitePrice sitePrice = siteDetail.price_data.get(i);
            // The price entry whose pile_pattern equals the current mode's value supplies the
            // hourly price. The loop stops at the first match.
            if (sitePrice.pile_pattern == pilePattern.getValue()) {
                perHourFee = sitePrice.booking_price;
                bookingMoney = sitePrice.booking_price * bookingHours;
                break;
            }
        }
        // Only the displayed amount is rounded, half-up to two decimals through BigDecimal. For
        // example, a price of 1.25 for 1.5 hours gives 1.875, which displays as 1.88, while
        // bookingMoney stays 1.875 for the request.
        BigDecimal decimal = new BigDecimal(bookingMoney);
        float roundedMoney = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        StringBuilder text = new StringBuilder();
        text.append("预约费：").append(perHourFee).append("元/小时").append("x").append(bookingHours)
                .append("=").append(roundedMoney).append("元");
        subscribeMoneyDesc.setText(text.toString());
    }

    /**
     * 统计预约成功
     */
    final void trackSubscribeSuccess() {
        MobclickAgent.onEvent(this, "subscribe_success");
    }

    final void showInfoDialog(String msg) {
        // Builds a single-button notice: the left button is hidden and confirming finishes the
        // activity. Each dialog below is shown only while the activity is not finishing, so no
        // fragment is added to a closing page.
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putBoolean("leftVisible", false);
        bundle.putString("rightText", "确定");
        bundle.putString("content", msg);
        Dialog_Yes_No dialogYesNo = Dialog_Yes_No.newInstance(bundle);
        dialogYesNo.setRightListener(new FinishClickListener(this));
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialogYesNo,
                    Dialog_Yes_No.TAG);
        }
    }

    final void showPaymentDialog(final String orderId, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "现在去支付");
        bundle.putString("content", msg);
        Dialog_Yes_No dialogYesNo = Dialog_Yes_No.newInstance(bundle);
        // Confirming opens PayActivity for the order ID that was captured when the dialog was
        // built.
        dialogYesNo.setRightListener(new PayClickListener(this, orderId));
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialogYesNo,
                    Dialog_Yes_No.TAG);
        }
    }

    final void showUnpaidDialog(String siteId, final String orderId, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "查看");
        bundle.putString("content", msg);
        Dialog_Yes_No dialogYesNo = Dialog_Yes_No.newInstance(bundle);
        // Confirming opens ChargingActivity for the given order.
        dialogYesNo.setRightListener(new ChargingClickListener(this, orderId));
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialogYesNo,
                    Dialog_Yes_No.TAG);
        }
    }

    final void showViewOrderDialog(final String orderId, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "查看");
        bundle.putString("content", msg);
        Dialog_Yes_No dialogYesNo = Dialog_Yes_No.newInstance(bundle);
        // Confirming opens the booking-success page for the existing order, the same page that a
        // new booking leads to.
        dialogYesNo.setRightListener(new ViewOrderClickListener(this, orderId));
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialogYesNo,
                    Dialog_Yes_No.TAG);
        }
    }

    /**
     * 加载站点的详情
     */
    private void loadSiteDetail(final String siteId) {
        MobclickAgent.onEvent(this, "priridex_site_detail");
        // Every response and error listener dismisses this loading dialog first.
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        // The site ID is also handed to the response listener, so the result can be cached under
        // it.
        GLRequestApi.getInstance().getSiteDetail(
                new SiteDetailResponseListener(this, siteId), new SiteDetailErrorListener(this), params);
    }

    /**
     * 预约
     */
    public void submitSubscribe(String money, String keeptime, String pilePattern) {
        MobclickAgent.onEvent(this, "com_priridex_pile_subscribe");
        // Money is the float's string form and keep_time is in seconds, both as built by
        // onBookingClick. Whichever listener answers dismisses the loading dialog.
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("money", money);
        params.put("keep_time", keeptime);
        params.put("pile_pattern", pilePattern);
        GLRequestApi.getInstance().subscribePile(
                new SubscribeResponseListener(this), new SubscribeErrorListener(this), params);
    }

    public void submitRemind(String pilePattern) {
        MobclickAgent.onEvent(this, "priridex_site_remind");
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("pile_pattern", pilePattern);
        // A success code shows the server message and closes the page (see
        // RemindResponseListener).
        GLRequestApi.getInstance().remindSite(
                new RemindResponseListener(this), new RemindErrorListener(this), params);
    }

    final void openSubscribeSuccess(String orderId) {
        Intent intent = new Intent(SiteSubscribeActivity.this, SiteSubscribeSuccessActivity.class);
        // Each of the three launchers passes the order ID under "order_id_key" and starts the new
        // page without finishing this one.
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
    }

    final void openCharging(String orderId) {
        Intent intent = new Intent(SiteSubscribeActivity.this, ChargingActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
    }

    public void openPay(String orderId) {
        Intent intent = new Intent(SiteSubscribeActivity.this, PayActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base class's onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void updateButtonForPattern(PilePatternEnum type) {
        // A mode is bookable only while its available count exceeds its unbookable count. For
        // quick_ava_qty 2 and quick_not_booking_qty 2, the button becomes Remind with a light-blue
        // background and the tip reports 2. For 3 and 1, it shows Normal in green and the tip is
        // hidden.
        if (type == PilePatternEnum.QUICK) {
            pilePattern = PilePatternEnum.QUICK;
            if (siteDetail.quick_ava_qty <= siteDetail.quick_not_booking_qty) {
                subscribeState = SubscribeEnum.Remind;
                bookButton.setText(SubscribeEnum.Remind.getName());
                bookButton.setBackgroundResource(R.drawable.bg_button_light_blue);
                // With no unbookable spaces, for example both counts 0, the state is still Remind,
                // but the tip stays hidden.
                if (siteDetail.quick_not_booking_qty > 0) {
                    bookTipImage.setVisibility(View.VISIBLE);
                    bookTipText.setVisibility(View.VISIBLE);
                    showUnbookableCount(bookTipText, siteDetail.quick_not_booking_qty, "快充");
                } else {
                    bookTipImage.setVisibility(View.INVISIBLE);
                    bookTipText.setVisibility(View.INVISIBLE);
                }
                return;
            } else {
                subscribeState = SubscribeEnum.Normal;
                bookButton.setText(SubscribeEnum.Normal.getName());
                bookButton.setBackgroundResource(R.drawable.bg_button_green);
                bookTipImage.setVisibility(View.INVISIBLE);
                bookTipText.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // Any type other than QUICK is treated as slow, with the same rules applied to ava_qty and
        // not_booking_qty.
        pilePattern = PilePatternEnum.SLOW;
        if (siteDetail.ava_qty <= siteDetail.not_booking_qty) {
            subscribeState = SubscribeEnum.Remind;
            bookButton.setText(SubscribeEnum.Remind.getName());
            bookButton.setBackgroundResource(R.drawable.bg_button_light_blue);
            if (siteDetail.not_booking_qty > 0) {
                bookTipImage.setVisibility(View.VISIBLE);
                bookTipText.setVisibility(View.VISIBLE);
                showUnbookableCount(bookTipText, siteDetail.not_booking_qty, "慢充");
            } else {
                bookTipImage.setVisibility(View.INVISIBLE);
                bookTipText.setVisibility(View.INVISIBLE);
            }
            return;
        } else {
            subscribeState = SubscribeEnum.Normal;
            bookButton.setText(SubscribeEnum.Normal.getName());
            bookButton.setBackgroundResource(R.drawable.bg_button_green);
            bookTipImage.setVisibility(View.INVISIBLE);
            bookTipText.setVisibility(View.INVISIBLE);
            return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The duration branches ignore isChecked and read the radios' current states instead, so
        // unchecked events also recompute the fee with whatever duration remains checked.
        switch (compoundButton.getId()) {
            case R.id.half_hour_radio:
            case R.id.one_hour_radio:
                // The four durations sit in two groups of two. Clearing the other group keeps at
                // most one duration checked across both groups.
                radioGroup2.clearCheck();
                // If neither radio in this group is checked, bookingHours keeps its previous
                // value.
                if (halfHourRadio.isChecked()) {
                    bookingHours = 0.5f;
                } else if (oneHourRadio.isChecked()) {
                    bookingHours = 1.0f;
                }
                updatePriceText();
                break;
            case R.id.one_plus_half_hour_radio:
            case R.id.two_hour_radio:
                radioGroup1.clearCheck();
                if (oneAndHalfHourRadio.isChecked()) {
                    bookingHours = 1.5f;
                } else if (twoHourRadio.isChecked()) {
                    bookingHours = 2.0f;
                }
                updatePriceText();
                break;
            case R.id.slow_way_radio:
                // Only the checked event is acted on; the radio being unchecked fires with
                // isChecked false.
                if (isChecked) {
                    // The mode is set before the fee is recomputed, because updatePriceText looks
                    // up the price by pilePattern.
                    updateButtonForPattern(PilePatternEnum.SLOW);
                    updatePriceText();
                }
                break;
            case R.id.quick_way_radio:
                if (isChecked) {
                    updateButtonForPattern(PilePatternEnum.QUICK);
                    updatePriceText();
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        // Each posted GLEvent is logged. The two listed event types close the page; every other
        // type is only logged.
        DLog.e(TAG, event.toString());
        switch (event.type) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
        }

    }

    /**
     * Handles the reminder response after dismissing the loading dialog. Codes 20 and 21 show the
     * session-expired prompt, 0 shows the message and finishes, and -1 shows the message and
     * stays. Any other code does nothing further.
     */
    static class RemindResponseListener implements Response.Listener<ResponseData> {
        final SiteSubscribeActivity activity;

        RemindResponseListener(SiteSubscribeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(ResponseData response) {
            this.activity.dismissLoadingDialog();
            if(response.code != 20 && response.code != 21) {
                if(response.code == 0) {
                    this.activity.showToast(response.message);
                    this.activity.finish();
                } else if(response.code == -1) {
                    this.activity.showToast(response.message);
                }

            } else {
                SettingsActivity.showSessionExpired(this.activity, response.message);
            }
        }
    }

    /**
     * A request failure dismisses the loading dialog and is shown through the base class's error
     * display. The other two error listeners do the same.
     */
    static class RemindErrorListener implements Response.ErrorListener {
        final SiteSubscribeActivity activity;

        RemindErrorListener(SiteSubscribeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.activity.dismissLoadingDialog();
            this.activity.showVolleyError(error);
        }
    }

    /**
     * Maps the booking result. Codes 20 and 21 show the session-expired prompt. 0 records the
     * success event, shows the message and opens the success page when the payload parses. -1
     * shows the message. -11, -12 and -13 offer payment, charging or order viewing for an unpaid
     * order. -31 shows a notice that closes the page on confirm. Other codes only dismiss the
     * loading dialog.
     */
    static class SubscribeResponseListener implements Response.Listener<ResponseData> {
        final SiteSubscribeActivity activity;

        SubscribeResponseListener(SiteSubscribeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(ResponseData response) {
            this.activity.dismissLoadingDialog();
            if(response.code != 20 && response.code != 21) {
                if(response.code == 0) {
                    this.activity.trackSubscribeSuccess();
                    this.activity.showToast(response.message);
                    response.parseData(APISubscribe.class);
                    APISubscribe subscribe = (APISubscribe)response.parsedData;
                    if(subscribe != null) {
                        this.activity.openSubscribeSuccess(subscribe.booking_order_no);
                    }
                } else if(response.code == -1) {
                    this.activity.showToast(response.message);
                } else if(response.code <= -11 && response.code >= -13 && response.parseData(APIUnPaid.class) == null) {
                    // Without the unpaid order in the payload, only the server's message can be shown.
                    this.activity.showToast(response.message);
                } else if(response.code == -11) {
                    // Reached only when the check above found an unpaid order in the payload. The
                    // payload is parsed again so that parsedData holds it.
                    response.parseData(APIUnPaid.class);
                    APIUnPaid unpaid = (APIUnPaid)response.parsedData;
                    this.activity.showPaymentDialog(unpaid.order_no, response.message);
                } else if(response.code == -12) {
                    response.parseData(APIUnPaid.class);
                    APIUnPaid unpaid = (APIUnPaid)response.parsedData;
                    this.activity.showUnpaidDialog(unpaid.site_id, unpaid.order_no, response.message);
                } else if(response.code == -13) {
                    response.parseData(APIUnPaid.class);
                    APIUnPaid unpaid = (APIUnPaid)response.parsedData;
                    this.activity.showViewOrderDialog(unpaid.order_no, response.message);
                } else if(response.code == -31) {
                    // The parse result is not used; the dialog shows only the server message.
                    response.parseData(APIUnPaid.class);
                    this.activity.showInfoDialog(response.message);
                }

            } else {
                SettingsActivity.showSessionExpired(this.activity, response.message);
            }
        }
    }

    static class SubscribeErrorListener implements Response.ErrorListener {
        final SiteSubscribeActivity activity;

        SubscribeErrorListener(SiteSubscribeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.activity.dismissLoadingDialog();
            this.activity.showVolleyError(error);
        }
    }

    /**
     * On code 0, stores the parsed detail in the cache under the requested site ID and reads it
     * back into the activity, so both hold the same entry, then binds the header. Codes 20 and 21
     * prompt for a new session, and -1 shows the message and leaves the header unbound.
     */
    static class SiteDetailResponseListener implements Response.Listener<ResponseData> {
        final SiteSubscribeActivity activity;
        final String siteId;

        SiteDetailResponseListener(SiteSubscribeActivity activity, String siteId) {
            this.activity = activity;
            this.siteId = siteId;
        }

        @Override
        public void onResponse(ResponseData response) {
            this.activity.dismissLoadingDialog();
            if(response.code != 20 && response.code != 21) {
                if(response.code == 0) {
                    response.parseData(SiteDetail.class);
                    SiteDetail detail = (SiteDetail)response.parsedData;
                    SiteDetailCache.getInstance().put(this.siteId, detail);
                    this.activity.siteDetail = SiteDetailCache.getInstance().getSiteDetail(this.activity.siteId);
                    this.activity.bindSiteDetail();
                } else if(response.code == -1) {
                    this.activity.showToast(response.message);
                }

            } else {
                SettingsActivity.showSessionExpired(this.activity, response.message);
            }
        }
    }

    static class SiteDetailErrorListener implements Response.ErrorListener {
        final SiteSubscribeActivity activity;

        SiteDetailErrorListener(SiteSubscribeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.activity.dismissLoadingDialog();
            this.activity.showVolleyError(error);
        }
    }

    /**
     * Holds the order ID that was given when the dialog was built, and opens payment for that
     * order on click.
     */
    static class PayClickListener implements View.OnClickListener {
        final SiteSubscribeActivity activity;
        final String orderId;

        PayClickListener(SiteSubscribeActivity activity, String orderId) {
            this.activity = activity;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View view) {
            this.activity.openPay(this.orderId);
        }
    }

    /**
     * Holds the order ID and opens the charging page for it on click.
     */
    static class ChargingClickListener implements View.OnClickListener {
        final SiteSubscribeActivity activity;
        final String orderId;

        ChargingClickListener(SiteSubscribeActivity activity, String orderId) {
            this.activity = activity;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View view) {
            this.activity.openCharging(this.orderId);
        }
    }

    /**
     * Holds the order ID and opens the booking-success page for it on click.
     */
    static class ViewOrderClickListener implements View.OnClickListener {
        final SiteSubscribeActivity activity;
        final String orderId;

        ViewOrderClickListener(SiteSubscribeActivity activity, String orderId) {
            this.activity = activity;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View view) {
            this.activity.openSubscribeSuccess(this.orderId);
        }
    }

    /**
     * Used by showInfoDialog. Its click closes the booking page.
     */
    static class FinishClickListener implements View.OnClickListener {
        final SiteSubscribeActivity activity;

        FinishClickListener(SiteSubscribeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }
}
