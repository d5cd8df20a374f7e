package com.bellanor.iptv.home.homefind.epg.bean;

/**
 * The box's answer to a push over the socket, once the "userId*" prefix is cut off: code "1" when
 * the box took it, type the order it answers.
 */
public class EPGPushResultSO {

    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
