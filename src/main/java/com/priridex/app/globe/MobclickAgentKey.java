/*
 * Holds the event ids that screens pass to MobclickAgent.onEvent; for example, AlertDialogActivity
 * reports priridex_order_notremind when the user asks not to be reminded about an order. Each
 * constant is a public static final String whose value spells its own field name, so a reported
 * event can be matched back to its constant by text alone. The class keeps no state and has no
 * methods; callers only read the fields.
 */
package com.priridex.app.globe;

/**
 * 友盟统计的key
 */
public class MobclickAgentKey {
    //登陆
    public final static String priridex_user_login_validate = "priridex_user_login_validate";
    /**
     * Events are grouped by the exact string passed to onEvent, so changing a value here starts a
     * new series in the reports. A field can be renamed freely as long as its value stays the
     * same.
     */
    public final static String priridex_user_login = "priridex_user_login";
    public final static String priridex_user_logout = "priridex_user_logout";
    public final static String priridex_account_mine = "priridex_account_mine";

    public final static String priridex_cid_bind = "priridex_cid_bind";

    public final static String priridex_app_pay = "priridex_app_pay";
    public final static String priridex_app_booking_pay = "priridex_app_booking_pay";
    public final static String priridex_app_recharge_pay = "priridex_app_recharge_pay";

    //基础功能统计
    public final static String priridex_site_store_list = "priridex_site_store_list";
    public final static String priridex_site_store_save = "priridex_site_store_save";
    public final static String priridex_lock = "priridex_lock";
    public final static String priridex_lock_failed = "priridex_lock_failed";
    public final static String priridex_charge_start = "priridex_charge_start";
    public final static String priridex_charge_stop = "priridex_charge_stop";

    public final static String priridex_charge_detail_simple = "priridex_charge_detail_simple";
    public final static String priridex_charge_detail = "priridex_charge_detail";
    public final static String priridex_order_unpaid = "priridex_order_unpaid";
    public final static String priridex_order_detail = "priridex_order_detail";
    public final static String priridex_order_notremind = "priridex_order_notremind";


    public final static String priridex_booking_remaintime = "priridex_booking_remaintime";
    public final static String priridex_site_detail = "priridex_site_detail";
    public final static String priridex_site_remind = "priridex_site_remind";
    public final static String priridex_booking_list = "priridex_booking_list";
    public final static String priridex_booking_detail = "priridex_booking_detail";
    public final static String priridex_pile_unsubscribe = "priridex_pile_unsubscribe";
    public final static String priridex_site_list = "priridex_site_list";
    public final static String priridex_recharge_balance = "priridex_recharge_balance";
    public final static String priridex_recharge_record_list = "priridex_recharge_record_list";
    public final static String priridex_coupons_list = "priridex_coupons_list";
    public final static String priridex_order_list = "priridex_order_list";
    public final static String priridex_app_share = "priridex_app_share";
    public final static String priridex_app_update = "priridex_app_update";

    /**
     * These ids do not follow the priridex_ prefix, so the strings must stay exactly as written
     * to keep matching earlier reports.
     */
    public final static String com_priridex_pile_subscribe = "com_priridex_pile_subscribe";
    public final static String pay_failed = "pay_failed";

    /**
     * From here down, each id carries a trailing comment naming the action it marks; keep that
     * comment in step when a value or its use changes.
     */
    public final static String priridex_app_pay_info = "priridex_app_pay_info";//获取支付信息
    public final static String priridex_app_pay_result = "priridex_app_pay_result";//获取支付结果

    /**
     * From here to the end, the ids, like pay_failed, carry no priridex_ prefix, so a prefix match
     * on priridex_ over this class skips them.
     */
    public final static String click_code_more_than_twice = "click_code_more_than_twice";//点击扫描框超过2次

    public final static String click_to_pay_order = "click_to_pay_order";//点击提示框跳转支付页

    public final static String come_in_subscribe_page = "come_in_subscribe_page";//进入预约页

    public final static String booking_pay_failed = "booking_pay_failed";//支付预约未成功

    public final static String subscribe_success = "subscribe_success";//预约成功
}
