/*
 * Recharge states with codes 0 to 3 and Chinese labels, running from cancelled through awaiting
 * payment and in progress to success.
 */
package com.priridex.app.globe;

/**
 * States of a recharge of the account balance.
 */
public enum RechargeStatusEnum {
    Cancel(0, "已取消"),
    RechargeCreate(1, "待支付"),
    Recharging(2, "充值中"),
    RechargeSuccess(3, "充值成功");

    private int code;
    private String name;
    private RechargeStatusEnum(int code, String name){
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
