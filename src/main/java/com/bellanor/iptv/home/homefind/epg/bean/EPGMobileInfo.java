package com.bellanor.iptv.home.homefind.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of v1/bind/bindedSTB: code 1 with the boxes bound to the user in data (empty when none),
 * 401 for a token the server no longer takes.
 */
public class EPGMobileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private List<EPGBindInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<EPGBindInfo> getData() {
        return data;
    }

    public void setData(List<EPGBindInfo> data) {
        this.data = data;
    }
}
