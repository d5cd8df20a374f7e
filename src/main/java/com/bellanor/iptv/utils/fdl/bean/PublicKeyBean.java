package com.bellanor.iptv.utils.fdl.bean;

/**
 * Answer of the FDL key request: {code, data: key text}.
 */
public class PublicKeyBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
