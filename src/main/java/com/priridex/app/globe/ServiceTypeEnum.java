package com.priridex.app.globe;

/**
 * How a site's service fee is charged: per order; any other value is per kWh.
 */
public enum ServiceTypeEnum {
    ORDER(1);

    private int value;
    private ServiceTypeEnum(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
