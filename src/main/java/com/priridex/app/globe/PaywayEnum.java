/*
 * Maps each payment way to a numeric code and a display name. Codes 0 to 6 run without gaps and
 * Unknow uses 99; getCodeStr turns WeiXin's 3 into "3".
 */
package com.priridex.app.globe;

public enum  PaywayEnum {
    ZhiFuBao(0, "支付宝"),
    ZhiFuBao1(1, "支付宝手机网页支付"),
    ZhiFuBao2(2, "支付宝PC网页支付"),
    WeiXin(3, "微信"),
    WeiXin1(4, "微信公众账号支付"),
    WeiXin2(5, "微信公众账号扫码支付"),
    Balance(6,"余额"),
    Unknow(99, "未知");

    private int code;
    private String name;
    private PaywayEnum(int code, String name){
        this.code = code;
        this.name = name;
    }

    public int getCode(){
        return this.code;
    }

    public String getCodeStr(){
        return String.valueOf(this.code);
    }

    public String getName(){
        return this.name;
    }
}
