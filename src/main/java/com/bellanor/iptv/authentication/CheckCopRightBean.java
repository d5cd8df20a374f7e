package com.bellanor.iptv.authentication;

/**
 * Answer of /v6/vod/permission/check: code 200 on success, data true when the VOD may be played.
 */
public class CheckCopRightBean {

    private int code;

    private String message;

    private boolean data;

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

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
