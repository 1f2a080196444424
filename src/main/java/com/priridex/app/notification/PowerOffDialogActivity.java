/*
 * Shows a power-off dialog over an activity opened with the notification's content and pay order
 * id extras. The confirm button opens PayActivity for that order and finishes this activity; the
 * later button only finishes it. Static listener classes hold the activity and call its
 * package-private methods.
 */
package com.priridex.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.ui.dialogFragments.Dialog_Power_Off;
import com.priridex.app.util.DialogFactory;
import com.ygjscd.app.R;

public class PowerOffDialogActivity extends BaseActivity {
    private String content;
    private String payOrderId;
    private Dialog_Power_Off powerOffDialog;

    //断电对话框
    private void showPowerOffDialog()
    {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        powerOffDialog = Dialog_Power_Off.newInstance(bundle);
        powerOffDialog.setConfirmListener(new PayClickListener(this));
        powerOffDialog.setLaterListener(new LaterClickListener(this));
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), powerOffDialog, Dialog_Charge_Start_Failed.TAG);
        }
    }



    //关闭
    final void closeDialog(){
        this.finish();
    }

    //跳转支付页
    final void openPayPage(){
        // With no pay order id, the confirm tap opens nothing and the activity is not finished;
        // for example, a notification without notification_pay_order_id leaves this activity in
        // place after confirm.
        if(!TextUtils.isEmpty(payOrderId)) {
            Intent paymentIntent = new Intent(this, PayActivity.class);
            paymentIntent.putExtra("order_id_key", payOrderId);
            this.startActivity(paymentIntent);
            // Finishing after starting the pay screen drops this dialog activity from the back
            // stack, so pressing Back from paying does not show it again.
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.ac_alert_dialog);
        super.onCreate(savedInstanceState);
        content = getIntent().getStringExtra("notification_content");
        // The extras are read before the dialog is built, so its bundle carries the content text
        // and the confirm handler has the order id.
        payOrderId = getIntent().getStringExtra("notification_pay_order_id");
        showPowerOffDialog();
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

    static class PayClickListener
        implements View.OnClickListener
    {
        final PowerOffDialogActivity activity;

        PayClickListener(PowerOffDialogActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            this.activity.openPayPage();
        }
    }

    static class LaterClickListener
        implements View.OnClickListener
    {
        final PowerOffDialogActivity activity;

        LaterClickListener(PowerOffDialogActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            this.activity.closeDialog();
        }
    }
}
