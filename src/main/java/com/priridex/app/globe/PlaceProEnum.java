/*
 * Site kinds with codes 1 to 3 and Chinese labels. Only the code as text and the label are
 * exposed, for example "2" for Site_Station.
 */
package com.priridex.app.globe;

/**
 * The kind of place a site is.
 */
public enum PlaceProEnum {
    Site_Point(1, "充电点"),
    Site_Station(2, "充电站"),
    Site_Home(3, "家用桩");

    private int code;
    private String name;
    private PlaceProEnum(int code, String name){
        this.code = code;
        this.name = name;
    }

    public String getCodeStr(){
        return String.valueOf(this.code);
    }

    public String getName(){
        return this.name;
    }
}
