/*
 * Plug kinds with codes 1 and 2 and their Chinese labels. getCodeStr gives the code as text, for
 * example "1" for Standard.
 */
package com.priridex.app.globe;

/**
 * A pile's plug: the national standard or another one.
 */
public enum PileInterfaceEnum {
    Standard(1, "国标"),
    UnStandard(2, "非国标");

    private int code;
    private String name;
    private PileInterfaceEnum(int code, String name){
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
