package com.bellanor.iptv.plugflow.bean;

/**
 * The live-permission check: code "100" with data true when the user may open a live room.
 */
public class LiveCheckPerssion {

    private String code;
    private boolean data;

    public boolean isData() {
        return data;
    }

    @Override
    public String toString() {
        return "LiveCheckPerssion{code='" + code + "', data=" + data + "}";
    }
}
