package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import com.priridex.app.ui.activity.startup.WelcomeActivity;

/**
 * 断电待支付：经启动页、主页打开 PowerOffDialogActivity
 */
public class PowerOffNotificationAction extends AbsBaseNotificationAction {
    private String title;
    private String content;
    private String payOrderId;

    public PowerOffNotificationAction(String title, String content, String payOrderId) {
        this.title = title;
        this.content = content;
        this.payOrderId = payOrderId;
    }

    @Override
    public Intent getNotificationIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("notification_content", content);
        intent.putExtra("notification_pay_order_id", payOrderId);
        return intent;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getContent() {
        return content;
    }
}
