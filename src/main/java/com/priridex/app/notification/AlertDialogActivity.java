package com.priridex.app.notification;

import android.content.Intent;
import android.os.Bundle;

import com.priridex.app.business.GLRequestApi;
import com.priridex.app.globe.MobclickAgentKey;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Balance_Not_Enough2;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.util.HashMap;

/**
 * Hosts the balance-not-enough dialog opened from a notification. The intent carries the text and
 * the order id.
 */
public class AlertDialogActivity extends BaseActivity {
    private String content;
    private String orderId;

    Dialog_Balance_Not_Enough2 balanceDialog;

    //余额不足对话框
    private void showBalanceDialog()
    {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        balanceDialog = Dialog_Balance_Not_Enough2.newInstance(bundle);
        // Cancel sends the not-remind request, continue only closes, and instant recharge opens
        // the recharge page.
        balanceDialog.setCancelListener(new AlertDialogActivity$1(this));
        balanceDialog.setContinueListener(new AlertDialogActivity$2(this));
        balanceDialog.setInstantRechargeListener(new AlertDialogActivity$3(this));
        // Skips showing the dialog on an activity that is already finishing.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), balanceDialog, Dialog_Charge_Start_Failed.TAG);
        }
    }

    /**
     * 发送不再提示请求
     */
    final void sendNotRemindRequest() {
        MobclickAgent.onEvent(AlertDialogActivity.this,MobclickAgentKey.priridex_order_notremind);
        HashMap<String, String> map = new HashMap<String, String>();
        // orderId comes from the notification_order_id extra and is null if that extra was absent.
        map.put("order_no", orderId);
        GLRequestApi.getInstance().orderNotRemind(
                new AlertDialogActivity$4(this),
                new AlertDialogActivity$5(this), map);
    }

    //关闭
    final void closeDialog(){
        this.finish();
    }

    //重新充值
    final void openRechargePage(){
        Intent accountRechargeIntent = new Intent(this,AccountRechargeActivity.class);
        this.startActivity(accountRechargeIntent);
        // Finishing here keeps back navigation from returning to this dialog host.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.ac_alert_dialog);
        super.onCreate(savedInstanceState);
        content = getIntent().getStringExtra("notification_content");
        orderId = getIntent().getStringExtra("notification_order_id");
        showBalanceDialog();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
