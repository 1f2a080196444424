package com.priridex.app.globe;

/**
 * Slow or quick charging; Unknow while none is chosen.
 */
public enum PilePatternEnum {
    SLOW(0),
    QUICK(1),
    Unknow(-1);

    private int value;
    private PilePatternEnum(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

    public String getStringValue(){
        return String.valueOf(this.value);
    }
}
