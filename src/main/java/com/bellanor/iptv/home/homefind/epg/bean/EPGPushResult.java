package com.bellanor.iptv.home.homefind.epg.bean;

/**
 * Answer of a programme reservation or its cancelling on the box: code 1 when done.
 */
public class EPGPushResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
