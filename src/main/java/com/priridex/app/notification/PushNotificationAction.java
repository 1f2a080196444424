/*
 * Carries one push message's title and content and the single id it routes by.
 * getNotificationIntent targets WelcomeActivity with the content and puts that id under the key
 * PushReceiver chose. MainActivity.routeNotification later reads the same keys, so the key decides
 * which screen opens.
 */
package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import com.priridex.app.ui.activity.startup.WelcomeActivity;

/**
 * 推送通知：经启动页、主页按所带的 id 打开对应页面（余额不足、断电待支付、车位空闲）
 */
public class PushNotificationAction extends AbsBaseNotificationAction {
    private String title;
    private String content;
    private String idKey;
    private String id;

    /** idKey is the extra MainActivity routes by, e.g. notification_order_id. */
    public PushNotificationAction(String title, String content, String idKey, String id) {
        this.title = title;
        this.content = content;
        this.idKey = idKey;
        this.id = id;
    }

    @Override
    public Intent getNotificationIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("notification_content", content);
        // Only this one id key is set, so routeNotification finds just one of the three ids it
        // checks.
        intent.putExtra(idKey, id);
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
