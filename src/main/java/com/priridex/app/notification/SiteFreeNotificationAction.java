package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import com.priridex.app.ui.activity.startup.WelcomeActivity;

/**
 * 车位空闲：经启动页、主页打开该站点的预约页
 */
public class SiteFreeNotificationAction extends AbsBaseNotificationAction {
    private String title;
    private String content;
    private String siteId;

    public SiteFreeNotificationAction(String title, String content, String siteId) {
        this.title = title;
        this.content = content;
        this.siteId = siteId;
    }

    @Override
    public Intent getNotificationIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("notification_content", content);
        intent.putExtra("notification_site_id", siteId);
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
