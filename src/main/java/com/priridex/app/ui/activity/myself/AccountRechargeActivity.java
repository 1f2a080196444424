package com.priridex.app.ui.activity.myself;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.business.GLRequestApi;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2$IBeginPay;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.util.HashMap;

/**
 * 账户充值界面
 */
public class AccountRechargeActivity extends BaseActivity implements View.OnClickListener ,Dialog_Pay_Choice2$IBeginPay{

    /**
     * Set from the charge response and sent back with the pay result; it stays null until a charge
     * request succeeds.
     */
    String orderNo;
    private String payCode;
    /**
     * Request code used to recognise the return from the payment screen in onActivityResult.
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
     * Shows a loading dialog that both the response and error listeners dismiss. The amount is
     * sent as String.valueOf of the double, so 12.5 becomes "12.5" and 100 becomes "100.0".
     */
    private void requestRecharge(double money,String channel) {
        //充值
        MobclickAgent.onEvent(this, "priridex_app_recharge_pay");
        showLoadingDialog(0,"");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel", channel);
        params.put("amount", String.valueOf(money));
        GLRequestApi.getInstance().requestCharge(new AccountRechargeActivity$6(this), new AccountRechargeActivity$7(this), params);
    }

    /**
     * Starts the payment screen by explicit component in this app's own package, so package p
     * gives p.wxapi.WXPayEntryActivity. The charge JSON goes in the Ping++ charge extra, and the
     * result returns under PAY_REQUEST_CODE.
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
     * Called for every non-zero charge response code, including session expiry.
     */
    final void onPayFailed(){
        MobclickAgent.onEvent(this, "pay_failed");
    }

    private void showPayChannelTip(String channel){
        String tip = "";
        // Only channel "6" shows the balance tip; every other channel, including null, shows the
        // online tip.
        if("6".equals(channel)){
            tip ="余额支付";
        }else{
            tip ="在线支付";
        }
        showToast(tip);
    }

    @Override
    public void onPayChosen(String channel) {
        showPayChannelTip(channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if(!TextUtils.isEmpty(result)){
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
     * Reports the outcome for the order from the last successful charge; order_type is always "1"
     * here.
     */
    public void submitPayResult(String payResult) {
        //提交支付结果
        MobclickAgent.onEvent(this, "priridex_app_pay_result");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderNo);
        params.put("op_result", payResult);
        params.put("order_type", "1");
        GLRequestApi.getInstance().submitPayResult(new AccountRechargeActivity$8(this), new AccountRechargeActivity$9(this), params);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mRechargeBtn.setOnClickListener(this);
        mWeixinContainer.setOnClickListener(this);
        mZhifubaoContainer.setOnClickListener(this);

        // The two check listeners uncheck each other, so at most one method stays selected.
        mWeixinCheck.setOnCheckedChangeListener(new AccountRechargeActivity$1(this));

        mZhifubaoCheck.setOnCheckedChangeListener(new AccountRechargeActivity$2(this));

        //充值金额输入框变化限制
        mInputMoney.addTextChangedListener(new AccountRechargeActivity$3(this));
    }

    @Override
    public void initListener() {
        mMiddleTv.setText("账户充值");
        //获取账户余额
        loadBalance();
    }

    private void loadBalance(){
        MobclickAgent.onEvent(this, "priridex_recharge_balance");
        HashMap<String, String> params = new HashMap<String, String>();
        GLRequestApi.getInstance().requestMineInfo(new AccountRechargeActivity$4(this), new AccountRechargeActivity$5(this), params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds the fields, because binding looks the
        // views up in it.
        setContentView(R.layout.ac_account_recharge);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        setDefaultStatusBarTint();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping a row checks its box, and that box's listener then clears the other one.
            case R.id.weixin_container:
                mWeixinCheck.setChecked(true);
                break;
            case R.id.zhifubao_container:
                mZhifubaoCheck.setChecked(true);
                break;
            case R.id.recharge_btn://点击充值
                // Trimmed, so input that is only whitespace counts as empty.
                String money = mInputMoney.getText().toString().trim();
                if (money.length() < 1) {
                    showToast("请输入充值金额!");
                }else{
                    Double m = Double.parseDouble(money);
                    // Zero and negative amounts are rejected; the upper limit 999999.99 is
                    // inclusive, so 1000000 is rejected.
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

}
