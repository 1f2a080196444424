package com.priridex.app.globe;

/**
 * What the booking button does: book a pile, or ask to be told when one is free.
 */
public enum SubscribeEnum {
    Normal("预约"),
    Remind("到桩提醒");

    private String name;
    private SubscribeEnum(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
}
