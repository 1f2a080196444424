/*
 * Posts a status-bar notification built from an AbsBaseNotificationAction, whose intent, title and
 * content fill the entry. Tapping the notification launches that intent as an activity and clears
 * the notification.
 */
package com.priridex.app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ygjscd.app.R;

import java.util.Random;

/**
 * 通知栏
 */
public class NotificationUtil {

    @SuppressWarnings("unused")
    private static final String TAG = NotificationUtil.class.getSimpleName();

    private static int notificationId = 0;

    public static void showNotification(Context context, AbsBaseNotificationAction event) {
        Intent intent = event.getNotificationIntent(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            // Restricts the intent to components in this app's own package; the version check is
            // always true above API level 3.
            intent.setPackage(context.getPackageName());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);// 设置通知的图标
        builder.setContentTitle(event.getTitle());// 设置通知的标题
        builder.setTicker(event.getTitle());// 设置通知在状态栏显示的文字

        builder.setContentText(event.getContent());

        builder.setWhen(System.currentTimeMillis());// 设置通知产生的时间，会在通知信息里显示
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);

        // A random request code in 0..999999 keeps the PendingIntents of different notifications
        // apart, so FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras unless
        // two codes collide.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                new Random().nextInt(1000000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        Notification notification = builder.getNotification();
        notification.priority = Notification.PRIORITY_MAX;

        // 初始化启动通知
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is drawn separately at random, so each call usually adds a new entry
        // instead of replacing the last one.
        manager.notify(new Random().nextInt(1000000), notification);
    }

}
