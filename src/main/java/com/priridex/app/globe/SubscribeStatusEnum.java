/*
 * Booking states with codes 0 to 2 and Chinese labels: in progress, booked, and cancelled.
 */
package com.priridex.app.globe;

/**
 * States of a booking.
 */
public enum SubscribeStatusEnum {
    Doing(0, "预约中"),
    Success(1, "预约成功"),
    Cancel(2, "预约已取消");

    private int code;
    private String name;
    private SubscribeStatusEnum(int code, String name){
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
