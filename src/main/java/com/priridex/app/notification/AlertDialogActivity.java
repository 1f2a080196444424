/*
 * Shows a balance-not-enough dialog over an activity opened with the notification's content and
 * order id extras. Its three buttons route through static listener classes that hold the activity.
 * One reports an analytics event and asks the server not to remind about this order, one just
 * finishes, and one opens the recharge screen and finishes. The not-remind reply and error
 * listeners then dismiss the dialog and finish the activity, so showBalanceDialog must set the
 * dialog field before any button can fire.
 */
package com.priridex.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.globe.MobclickAgentKey;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Balance_Not_Enough2;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;
import com.ygjscd.app.R;

import java.util.HashMap;

public class AlertDialogActivity extends BaseActivity {
    private String content;
    private String orderId;

    /**
     * Package-private so the static reply listeners can dismiss it; it stays null until
     * showBalanceDialog runs.
     */
    Dialog_Balance_Not_Enough2 balanceDialog;

    //余额不足对话框
    private void showBalanceDialog()
    {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        balanceDialog = Dialog_Balance_Not_Enough2.newInstance(bundle);
        balanceDialog.setCancelListener(new NotRemindClickListener(this));
        balanceDialog.setContinueListener(new ContinueClickListener(this));
        balanceDialog.setInstantRechargeListener(new RechargeClickListener(this));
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
        // The order id comes from the notification_order_id extra read in onCreate; if that extra
        // was absent, the map carries a null order_no.
        map.put("order_no", orderId);
        GLRequestApi.getInstance().orderNotRemind(
                new NotRemindResponseListener(this),
                new NotRemindErrorListener(this), map);
    }

    //关闭
    final void closeDialog(){
        this.finish();
    }

    //重新充值
    final void openRechargePage(){
        Intent accountRechargeIntent = new Intent(this,AccountRechargeActivity.class);
        this.startActivity(accountRechargeIntent);
        // Finishing right after starting the recharge screen removes this dialog activity from the
        // back stack, so pressing Back from recharging does not return to it.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.ac_alert_dialog);
        super.onCreate(savedInstanceState);
        // Both extras are read before showBalanceDialog runs: the dialog's bundle needs content,
        // and sendNotRemindRequest needs orderId later.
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

    static class NotRemindClickListener
        implements View.OnClickListener
    {
        final AlertDialogActivity activity;

        NotRemindClickListener(AlertDialogActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            this.activity.sendNotRemindRequest();
        }
    }

    static class ContinueClickListener
        implements View.OnClickListener
    {
        final AlertDialogActivity activity;

        ContinueClickListener(AlertDialogActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            this.activity.closeDialog();
        }
    }

    static class RechargeClickListener
        implements View.OnClickListener
    {
        final AlertDialogActivity activity;

        RechargeClickListener(AlertDialogActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            this.activity.openRechargePage();
        }
    }

    static class NotRemindResponseListener
        implements Response.Listener
    {
        final AlertDialogActivity activity;

        NotRemindResponseListener(AlertDialogActivity activity)
        {
            this.activity = activity;
        }

        /**
         * Any code other than 0, -1, 20 or 21 is ignored, which leaves both the dialog and the
         * activity open.
         */
        public void handleResponse(ResponseData responseData)
        {
            // 20、21：会话过期
            if ((responseData.code == 20) || (responseData.code == 21))
                SettingsActivity.showSessionExpired(this.activity, responseData.message);
            else if (responseData.code == 0)
            {
                // Code 0 shows the server's message before closing; code -1 closes without a
                // message.
                this.activity.showToast(responseData.message);
                this.activity.balanceDialog.dismiss();
                this.activity.finish();
            }
            else if (responseData.code == -1)
            {
                this.activity.balanceDialog.dismiss();
                this.activity.finish();
            }
        }

        @Override
        public void onResponse(Object response)
        {
            // The raw Listener receives an Object; this cast expects the ResponseData that the
            // request delivers.
            handleResponse((ResponseData) response);
        }
    }

    static class NotRemindErrorListener
        implements Response.ErrorListener
    {
        final AlertDialogActivity activity;

        NotRemindErrorListener(AlertDialogActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // A network or parse failure also closes the dialog and the activity, so the
            // not-remind request is not retried.
            this.activity.balanceDialog.dismiss();
            this.activity.finish();
        }
    }
}
