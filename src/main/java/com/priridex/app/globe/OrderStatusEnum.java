package com.priridex.app.globe;

/**
 * States of an order in the orders list: two for bookings, the rest for charging orders.
 */
public enum OrderStatusEnum {
    Cancel_Subscribe(0, "预约已取消"),
    Subscribe(1, "已预约"),
    Cancel(2, "已取消"),
    Charging(3, "充电中"),
    ToPay(4, "待支付"),
    FinishPay(5, "已支付"),
    ReceivingPay(6, "支付确认中");

    private int code;
    private String name;
    private OrderStatusEnum(int code, String name){
        this.code = code;
        this.name = name;
    }

    public int getCode(){
        return this.code;
    }

    public String getName(){
        return this.name;
    }
}
