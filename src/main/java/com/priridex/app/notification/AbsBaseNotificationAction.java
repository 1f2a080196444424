/*
 * Subclasses supply the text a notification shows and the Intent a tap opens. PushReceiver hands
 * such an action to NotificationUtil.showNotification.
 */
package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

/**
 * 推送消息对应的通知：点击后打开的页面、标题和内容
 */
public abstract class AbsBaseNotificationAction {

    public abstract Intent getNotificationIntent(Context context);

    public abstract CharSequence getTitle();

    public abstract CharSequence getContent();
}
