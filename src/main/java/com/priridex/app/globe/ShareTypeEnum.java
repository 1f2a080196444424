package com.priridex.app.globe;

/**
 * Share targets beside WeChat friends (1), WeChat moments (2) and QQ (3).
 */
public enum ShareTypeEnum {
    Unknow(99);

    private int code;
    private ShareTypeEnum(int code){
        this.code = code;
    }

    public int getCode(){
        return this.code;
    }
}
