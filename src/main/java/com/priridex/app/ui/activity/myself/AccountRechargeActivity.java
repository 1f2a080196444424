/*
 * Runs the account top-up screen: it shows the current balance, takes an amount and a payment
 * choice, asks the server for a charge, hands that charge to a payment activity and reports the
 * outcome. On start loadBalance fills the balance. A click on the recharge button validates the
 * amount and channel and calls requestRecharge, whose ChargeResponseListener saves orderNo and
 * calls launchPayment. onActivityResult then sends the success or failure code with that orderNo
 * through submitPayResult. Each server reply goes to a static nested listener that keeps a
 * reference to this activity, and every response listener turns codes 20 and 21 into the
 * session-expired dialog.
 */
package com.priridex.app.ui.activity.myself;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.util.DataFormatUtil;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 账户充值界面
 */
public class AccountRechargeActivity extends BaseActivity implements View.OnClickListener ,Dialog_Pay_Choice2.IBeginPay{

    /**
     * Order number from the last successful charge reply, which submitPayResult sends. It stays
     * null until a charge reply with code 0 arrives.
     */
    String orderNo;
    /**
     * Channel code for the last request, taken from PaywayEnum when the recharge button is
     * clicked.
     */
    private String payCode;
    /**
     * Request code passed to launchPayment. onActivityResult ignores results that carry any other
     * code.
     */
    private final int PAY_REQUEST_CODE = 1;

    TextView mMiddleTv;
    TextView mBalanceMoney;
    EditText mInputMoney;
    LinearLayout mWeixinContainer;
    LinearLayout mZhifubaoContainer;
    CheckBox mZhifubaoCheck;
    CheckBox mWeixinCheck;
    Button mRechargeBtn;

    void closePage(){
        finish();
    }

    /**
     * Logs an analytics event, shows the loading dialog and sends channel and amount as strings.
     * ChargeResponseListener or ChargeErrorListener dismisses the dialog. The amount is
     * String.valueOf of a double, so 50 is sent as "50.0".
     */
    private void requestRecharge(double money,String channel) {
        //充值
        MobclickAgent.onEvent(this, "priridex_app_recharge_pay");
        showLoadingDialog(0,"");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel", channel);
        params.put("amount", String.valueOf(money));
        GLRequestApi.getInstance().requestCharge(new ChargeResponseListener(this), new ChargeErrorListener(this), params);
    }

    /**
     * Starts the payment screen by explicit component, named from this app's package plus
     * ".wxapi.WXPayEntryActivity", and passes the charge JSON under the extra key shown. The
     * result returns to onActivityResult under PAY_REQUEST_CODE.
     */
    void launchPayment(String chargestr){
        Intent intent = new Intent();
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName,
                packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargestr);
        startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    /**
     * Only logs an analytics event. ChargeResponseListener calls it for any non-zero reply code.
     */
    final void onPayFailed(){
        MobclickAgent.onEvent(this, "pay_failed");
    }

    /**
     * Channel "6" shows a balance-payment toast, and every other value shows an online-payment
     * toast.
     */
    private void showPayChannelTip(String channel){
        String tip = "";
        if("6".equals(channel)){
            tip ="余额支付";
        }else{
            tip ="在线支付";
        }
        showToast(tip);
    }

    @Override
    public void onPayChosen(String channel) {
        // Callback from Dialog_Pay_Choice2. Here it only shows the channel tip and starts no
        // payment.
        showPayChannelTip(channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Reached only for PAY_REQUEST_CODE with RESULT_OK. The outcome is read from the
            // "pay_result" extra.
            String result = data.getExtras().getString("pay_result");
            if(!TextUtils.isEmpty(result)){
                // "success" reports "0" and "fail" reports "-1" to the server, and each then
                // closes the screen. "cancel", "invalid", an empty value or any other string leave
                // the screen open and send nothing.
                if (result.equals("success")) {
                    // 支付成功
                    submitPayResult("0");
                    finish();
                } else if (result.equals("fail")) {
                    // 支付失败
                    submitPayResult("-1");
                    finish();
                } else if (result.equals("cancel")) {
                    // 取消支付
                } else if (result.equals("invalid")) {
                    // 支付无效
                }
            }
        }
    }

    /**
     * Sends the stored orderNo with the result code and order type "1". The reply goes to
     * PayResultResponseListener.
     */
    public void submitPayResult(String payResult) {
        //提交支付结果
        MobclickAgent.onEvent(this, "priridex_app_pay_result");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderNo);
        params.put("op_result", payResult);
        params.put("order_type", "1");
        GLRequestApi.getInstance().submitPayResult(new PayResultResponseListener(this), new PayResultErrorListener(this), params);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Wires the click and check listeners and the amount filter. The fields used here must
        // already be bound by ButterKnife.inject in onCreate.
        mRechargeBtn.setOnClickListener(this);
        mWeixinContainer.setOnClickListener(this);
        mZhifubaoContainer.setOnClickListener(this);

        mWeixinCheck.setOnCheckedChangeListener(new WeixinCheckListener(this));

        mZhifubaoCheck.setOnCheckedChangeListener(new ZhifubaoCheckListener(this));

        //充值金额输入框变化限制
        mInputMoney.addTextChangedListener(new MoneyInputWatcher(this));
    }

    @Override
    public void initListener() {
        // Sets the page title and starts the balance request.
        mMiddleTv.setText("账户充值");
        //获取账户余额
        loadBalance();
    }

    private void loadBalance(){
        MobclickAgent.onEvent(this, "priridex_recharge_balance");
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends an empty parameter map. The reply is handled by BalanceResponseListener.
        GLRequestApi.getInstance().requestMineInfo(new BalanceResponseListener(this), new BalanceErrorListener(this), params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so every bound field is
        // already set when the base class's onCreate runs.
        setContentView(R.layout.ac_account_recharge);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        setDefaultStatusBarTint();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping a container row checks its box, and the check listeners then uncheck the
            // other box.
            case R.id.weixin_container:
                mWeixinCheck.setChecked(true);
                break;
            case R.id.zhifubao_container:
                mZhifubaoCheck.setChecked(true);
                break;
            case R.id.recharge_btn://点击充值
                // Validation runs in this order: empty input, then a non-positive amount, then an
                // amount above 999999.99, then the channel. For example, "0." parses to 0.0 and is
                // rejected as not positive, 1000000 is rejected as too high, and 0.01 passes.
                String money = mInputMoney.getText().toString().trim();
                if (money.length() < 1) {
                    showToast("请输入充值金额!");
                }else{
                    Double m = Double.parseDouble(money);
                    if (m <= 0) {
                        showToast("充值金额不能小于或等于0,请重新输入!");
                    }else if(m > 999999.99 ){
                        showToast("充值金额最高为999,999.99,请重新输入!");
                    }else {
                        // WeiXin is checked first, then ZhiFuBao; with neither nothing is sent.
                        if(mWeixinCheck.isChecked()){
                            payCode = PaywayEnum.WeiXin.getCodeStr();
                        }else if(mZhifubaoCheck.isChecked()){
                            payCode = PaywayEnum.ZhiFuBao.getCodeStr();
                        }else{
                            showToast("请选择支付方式");
                            // Leaves the switch, so no request is sent without a channel.
                            break;
                        }
                        requestRecharge(m, payCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checking WeiXin unchecks ZhiFuBao. Unchecking does nothing, so at most one box stays
     * checked, though both can end up unchecked.
     */
    static class WeixinCheckListener implements CompoundButton.OnCheckedChangeListener {
        final AccountRechargeActivity activity;

        WeixinCheckListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                activity.mZhifubaoCheck.setChecked(false);
            }
        }
    }

    /**
     * Mirrors WeixinCheckListener: checking ZhiFuBao unchecks WeiXin.
     */
    static class ZhifubaoCheckListener implements CompoundButton.OnCheckedChangeListener {
        final AccountRechargeActivity activity;

        ZhifubaoCheckListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                activity.mWeixinCheck.setChecked(false);
            }
        }
    }

    /**
     * Limits the amount to at most two decimals, turns a lone "." into "0." and allows only "."
     * after a leading zero. Each setText re-enters onTextChanged with the corrected text, which
     * passes these checks and changes nothing more.
     */
    static class MoneyInputWatcher implements TextWatcher {
        final AccountRechargeActivity activity;

        MoneyInputWatcher(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 最多保留两位小数
            if ((s.toString().contains(".")) && (s.length() - 1 - s.toString().indexOf(".") > 2)) {
                // For example, "12.345" has its dot at index 2 and length 6, so 6-1-2 = 3 > 2 and
                // the text is cut to its first 5 characters, "12.34", with the cursor at the end.
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                activity.mInputMoney.setText(s);
                activity.mInputMoney.setSelection(s.length());
            }
            // 如果只输入了"."则前面加上零
            if (s.toString().trim().substring(0).equals(".")) {
                // "." becomes "0." and the cursor goes after the dot, at position 2.
                s = "0" + s;
                activity.mInputMoney.setText(s);
                activity.mInputMoney.setSelection(2);
            }
            // 以零开头时第二位只能是"."
            if ((s.toString().startsWith("0")) && (s.toString().trim().length() > 1) && (!s.toString().substring(1, 2).equals("."))) {
                // A leading zero followed by anything but a dot collapses to "0": typing "05"
                // leaves "0" with the cursor at 1.
                activity.mInputMoney.setText(s.subSequence(0, 1));
                activity.mInputMoney.setSelection(1);
            }
        }
    }

    static class BalanceResponseListener implements Response.Listener<ResponseData> {
        final AccountRechargeActivity activity;

        BalanceResponseListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        /**
         * Code 0 parses the reply as APIMineInfo, reads it back from parsedData, formats the money
         * with DataFormatUtil.calcMoneyPoint at 2 and adds 元. Code -1 shows the server message,
         * and other codes are ignored.
         */
        public void handleBalanceResponse(ResponseData response) {
            switch (response.code) {
                case 20:
                case 21:
                    SettingsActivity.showSessionExpired(activity, response.message);
                    break;
                case 0:
                    response.parseData(APIMineInfo.class);
                    APIMineInfo mineInfo = (APIMineInfo) response.parsedData;
                    activity.mBalanceMoney.setText(DataFormatUtil.calcMoneyPoint(2, mineInfo.money) + "元");
                    break;
                case -1:
                    activity.showToast(response.message);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponse(ResponseData response) {
            handleBalanceResponse(response);
        }
    }

    static class BalanceErrorListener implements Response.ErrorListener {
        final AccountRechargeActivity activity;

        BalanceErrorListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        /**
         * Empty, so a failed balance request leaves the balance text as it was.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    static class ChargeResponseListener implements Response.Listener<ResponseData> {
        final AccountRechargeActivity activity;

        ChargeResponseListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        public void handleChargeResponse(ResponseData response) {
            // The loading dialog from requestRecharge is dismissed first. Any non-zero code,
            // including session expiry, is also logged through onPayFailed before the switch.
            activity.dismissLoadingDialog();
            if (response.code != 0) {
                activity.onPayFailed();
            }
            switch (response.code) {
                case 20:
                case 21:
                    SettingsActivity.showSessionExpired(activity, response.message);
                    break;
                case 0:
                    // On success the order number is saved for submitPayResult. Only the nested
                    // charge object is serialised again to JSON for launchPayment.
                    APIGetCharge charge = response.parseData(APIGetCharge.class);
                    activity.orderNo = charge.order_no;
                    //开始调用pingxx进行支付
                    String chargeJson = new Gson().toJson(charge.charge);
                    activity.launchPayment(chargeJson);
                    break;
                case -1:
                    activity.showToast(response.message);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponse(ResponseData response) {
            handleChargeResponse(response);
        }
    }

    static class ChargeErrorListener implements Response.ErrorListener {
        final AccountRechargeActivity activity;

        ChargeErrorListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismisses the loading dialog and lets the base class show the network error.
            // onPayFailed is not logged on this path.
            activity.dismissLoadingDialog();
            activity.showVolleyError(error);
        }
    }

    static class PayResultResponseListener implements Response.Listener<ResponseData> {
        final AccountRechargeActivity activity;

        PayResultResponseListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        public void handlePayResultResponse(ResponseData response) {
            activity.dismissLoadingDialog();
            // Code 0 posts event 19301 with value 0 on the default EventBus. Codes -1 and unknown
            // codes are silent here, unlike the other reply handlers.
            switch (response.code) {
                case 20:
                case 21:
                    SettingsActivity.showSessionExpired(activity, response.message);
                    break;
                case 0:
                    EventBus.getDefault().post(GLEventFactory.createEvent(19301, 0));
                    break;
                case -1:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponse(ResponseData response) {
            handlePayResultResponse(response);
        }
    }

    static class PayResultErrorListener implements Response.ErrorListener {
        final AccountRechargeActivity activity;

        PayResultErrorListener(AccountRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only dismisses the loading dialog. The network error is not shown to the user.
            activity.dismissLoadingDialog();
        }
    }
}
