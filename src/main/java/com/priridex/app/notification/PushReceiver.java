/*
 * Handles the two broadcasts of the push client. A new client id is sent to the server through
 * BindCidMgnt, but only while a session is saved. A payload is dropped unless BuProcessor's
 * receive setting is "1". Otherwise createAction maps the payload's type to a
 * PushNotificationAction carrying the matching id key, and NotificationUtil posts it. Unknown
 * types and unparsable JSON post nothing.
 */
package com.priridex.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.util.DLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推消息接收：cid 登录后绑定到服务器；透传消息（JSON：type、title、content 及订单号）在接收推送开启时显示为通知
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushManager.ACTION_CLIENT_ID.equals(intent.getAction())) {
            // 未登录时由登录请求带上 cid
            if (!TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
                BindCidMgnt.getInstance().bindCid(intent.getStringExtra(PushManager.EXTRA_CLIENT_ID));
            }
        } else if (PushManager.ACTION_PAYLOAD.equals(intent.getAction())) {
            // The setting defaults to "1", so push messages are shown until the user switches them
            // off.
            if (!"1".equals(BuProcessor.getInstance().getReceiveGeMsg())) {
                return;
            }
            AbsBaseNotificationAction action = createAction(intent.getStringExtra(PushManager.EXTRA_PAYLOAD));
            if (action != null) {
                NotificationUtil.showNotification(context, action);
            }
        }
    }

    /**
     * Reads type, title, content and the id field for that type. optString returns an empty string
     * for a missing field, so a power_off payload with no pay_order_id still yields an action with
     * an empty id. MainActivity's null check lets such an id through.
     */
    private AbsBaseNotificationAction createAction(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            String type = json.optString("type");
            String title = json.optString("title");
            String content = json.optString("content");
            if ("balance_low".equals(type)) {
                return new PushNotificationAction(title, content, "notification_order_id", json.optString("order_id"));
            }
            if ("power_off".equals(type)) {
                return new PushNotificationAction(title, content, "notification_pay_order_id",
                        json.optString("pay_order_id"));
            }
            if ("site_free".equals(type)) {
                return new PushNotificationAction(title, content, "notification_site_id", json.optString("site_id"));
            }
        } catch (JSONException e) {
            // A malformed payload is logged and falls through to null, so no notification appears.
            DLog.e(TAG, e.getMessage());
        }
        return null;
    }
}
