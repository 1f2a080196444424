package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import com.priridex.app.ui.activity.startup.WelcomeActivity;

/**
 * 余额不足：经启动页、主页打开 AlertDialogActivity
 */
public class BalanceLowNotificationAction extends AbsBaseNotificationAction {
    private String title;
    private String content;
    private String orderId;

    public BalanceLowNotificationAction(String title, String content, String orderId) {
        this.title = title;
        this.content = content;
        this.orderId = orderId;
    }

    @Override
    public Intent getNotificationIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("notification_content", content);
        intent.putExtra("notification_order_id", orderId);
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
